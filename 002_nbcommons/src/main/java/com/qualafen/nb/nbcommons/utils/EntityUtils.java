/*
 * Static helpers shared by entity services and web controllers. They stamp audit fields on
 * entities, compare and copy objects field by field through reflection, run Bean Validation, and
 * turn text ids into the entity's id type. They also convert objects, lists and JSON trees with
 * the shared Gson instances from GsonProvider and fill Spring ModelAndView objects. The reflective
 * helpers all build on getFields, which walks a class and its superclasses. None of the methods
 * keep state between calls; the only shared member is the logger.
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualafen.nb.nbcommons.beans.MakerCheckerBean;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;

import jakarta.validation.Configuration;
import jakarta.validation.Validation;
import jakarta.validation.Validator;
import jakarta.validation.ValidatorFactory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.web.servlet.ModelAndView;

@Component
public class EntityUtils {

  /**
   * The logger is created under a fixed name rather than the class, and getShortIdentifier hands
   * that name back.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger("C2PC_EntityUtils");

  protected static String getShortIdentifier() {
    return LOGGER.getName();
  }

  /**
   * Produces the upper-cased prefix followed by the current local time as 14 digits; "ord" becomes
   * "ORD" plus yyyyMMddHHmmss, so two calls in the same second with the same prefix return the
   * same value.
   */
  public static String getSerialNoFromDate(String pre) {
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    String post = LocalDateTime.now().format(formatter);
    return pre.toUpperCase() + post;
  }

  public static <K, E extends BaseEntity<K>> void setDefaultForCreate(
      @NonNull E e, String cudBy) {
    // One timestamp is read and reused, so creation and modification fields, and their string
    // forms, hold exactly the same instant.
    LocalDateTime curDate = LocalDateTime.now();
    e.setCreated_by(cudBy);
    e.setCreation_date(curDate);
    e.setModified_by(cudBy);
    e.setModification_date(curDate);
    String curDateStr = DateUtils.LocalDateTimeToString(curDate);
    e.setCreation_date_str(curDateStr);
    e.setModification_date_str(curDateStr);
  }

  public static <K, E extends BaseEntity<K>> void setDefaultForUpdate(
      @NonNull E e, String cudBy) {
    // Only the modification fields are touched, leaving the creation audit values set at create
    // time intact.
    LocalDateTime curDate = LocalDateTime.now();
    e.setModified_by(cudBy);
    e.setModification_date(curDate);
    String curDateStr = DateUtils.LocalDateTimeToString(curDate);
    e.setModification_date_str(curDateStr);
  }

  public static boolean copyNonNullPropertiesIfDifferent(Object source, Object destination)
      throws IllegalArgumentException, IllegalAccessException {
    // A null argument is reported with the same different-classes message, because the class check
    // shares this branch.
    if (source == null || destination == null || source.getClass() != destination.getClass()) {
      throw new PoxIllegalArgumentException("Objects are of different classes", null);
    } else if (source == destination) {
      throw new PoxIllegalArgumentException("Objects are same", null);
    } else {
      // Every field that is null in the source or already equal to the destination's value goes on
      // the ignore list, so BeanUtils copies only the differing non-null values. For example,
      // source {name="A", age=null} and destination {name="B", age=5} copies name only and returns
      // true.
      List<String> lstIgnore = new ArrayList<>();
      Collection<Field> fields = getFields(source.getClass());
      boolean isCopied = false;
      for (Field f : fields) {
        // Private and inherited fields must be made accessible before get can read them.
        f.setAccessible(true);
        if (f.get(source) == null || f.get(source).equals(f.get(destination))) {
          lstIgnore.add(f.getName());
        } else {
          isCopied = true;
        }
      }
      // When nothing differs, the copy is skipped entirely and false tells the caller the
      // destination is unchanged.
      if (isCopied) {
        BeanUtils.copyProperties(source, destination, lstIgnore.toArray(new String[0]));
      }
      return isCopied;
    }
  }

  public static boolean areObjsEqual(Object o1, Object o2) {
    if (o1 == null || o2 == null || o1.getClass() != o2.getClass()) {
      return false;
    } else if (o1 == o2) {
      return true;
    } else {
      // Compares every field of the class hierarchy; fields that are null on both sides are
      // skipped, and a null on one side only fails through the equals checks.
      Collection<Field> fields = getFields(o1.getClass());
      try {
        for (Field f : fields) {
          LOGGER.debug(f.getName());
          f.setAccessible(true);
          if (f.get(o1) == null && f.get(o2) == null) continue;
          else if (f.get(o1) != null && !f.get(o1).equals(f.get(o2))) return false;
          else if (f.get(o2) != null && !f.get(o2).equals(f.get(o1))) return false;
        }
      } catch (IllegalArgumentException | IllegalAccessException e) {
        // A reflection failure counts as "not equal" rather than propagating.
        LOGGER.error(
            "#areObjsEqual exited with an exception \n Exception:: {}", e.getMessage());
        return false;
      }
    }
    return true;
  }

  public static Collection<Field> getFields(Class<?> clazz) {
    // Keyed by field name, so a field declared in a subclass hides a same-named field in a
    // superclass, because the first level visited wins. The returned values come from a HashMap,
    // so their order is unspecified.
    Map<String, Field> mapFields = new HashMap<String, Field>();
    Class<?> loopClazz = clazz;
    while (loopClazz != null) {
      for (Field field : loopClazz.getDeclaredFields()) {
        if (!mapFields.containsKey(field.getName())) mapFields.put(field.getName(), field);
      }
      loopClazz = loopClazz.getSuperclass();
      // serialVersionUID is dropped after each level, so it never reaches callers even when
      // several classes in the chain declare it.
      if (mapFields.containsKey("serialVersionUID")) mapFields.remove("serialVersionUID");
    }
    return mapFields.values();
  }

  public static List<String> getFieldNames(Class<?> clazz, String... keysToRemove) {
    List<String> lst = new ArrayList<>();
    // With no keys given, the list is empty and every declared name is taken without the contains
    // check.
    List<String> lstKeysToRemove = Arrays.asList(keysToRemove);
    boolean isKeysNull = CollectionUtils.isEmpty(lstKeysToRemove);
    Class<?> loopClazz = clazz;
    while (loopClazz != null) {
      if (isKeysNull) {
        // Names are appended level by level with no de-duplication, so a name declared in both a
        // class and a superclass appears twice.
        for (Field f : loopClazz.getDeclaredFields()) lst.add(f.getName());
      } else {
        for (Field f : loopClazz.getDeclaredFields()) {
          if (!lstKeysToRemove.contains(f.getName())) lst.add(f.getName());
        }
      }
      loopClazz = loopClazz.getSuperclass();
      if (lst.contains("serialVersionUID")) lst.remove("serialVersionUID");
    }
    return lst;
  }

  /**
   * Returns only fields typed exactly LocalDateTime, including inherited ones; the order follows
   * getFields and is unspecified.
   */
  public static List<String> getLocalDateFields(Class<?> clazz) {
    Collection<Field> fs = getFields(clazz);
    return fs
        .parallelStream()
        .filter(f -> f.getType().equals(LocalDateTime.class))
        .map(Field::getName)
        .collect(Collectors.toList());
  }

  public static String validate(@NonNull Object o) {
    // A validator factory is built from the default Bean Validation provider on every call.
    Configuration<?> config = Validation.byDefaultProvider().configure();
    ValidatorFactory factory = config.buildValidatorFactory();

    Validator validator = factory.getValidator();

    factory.close();

    // Each violation is appended as "path message|", giving for example "Validation failed for
    // User: name must not be null|".
    AtomicReference<String> errMessages = new AtomicReference<>("");
    validator
        .validate(o)
        .stream()
        .forEach(
            e -> {
              String err = String.valueOf(e.getPropertyPath()) + " " + e.getMessage();
              errMessages.set(errMessages.get() + err + "|");
            });
    // An empty string means no constraint was violated, so callers can test the result for
    // emptiness.
    return ("".equals(errMessages.get()))
        ? ""
        : "Validation failed for " + o.getClass().getSimpleName() + ": " + errMessages.get();
  }

  /**
   * Chooses the conversion by the id type's simple name: "42" with Long becomes 42L, with Integer
   * 42, and any other type is rejected. Non-numeric text for the numeric cases throws
   * NumberFormatException.
   */
  private static Object convertIdClassType(@NonNull String inId, @NonNull Class<?> idClassType) {
    String errMessage = "Wrong id class type for the entity";
    switch (idClassType.getSimpleName()) {
      case "String":
        return inId;
      case "Integer":
        return Integer.valueOf(inId);
      case "Long":
        return Long.valueOf(inId);
      default:
        throw new IllegalArgumentException(errMessage);
    }
  }

  public static Object convertIdClassType_EDet(
      @NonNull String inId, @NonNull EntityDetails details) {
    return convertIdClassType(inId, details.getIdClassType());
  }

  /**
   * Resolves the id type through the entity name lookup in EntityDetails before converting.
   */
  public static Object convertIdClassType_ENam(
      @NonNull String inId, @NonNull String entityName) {
    return convertIdClassType(inId, EntityDetails.valueOfEntityName(entityName).getIdClassType());
  }

  public static Object convertIdClassType_ECla(
      @NonNull String inId, @NonNull Class<?> entityClassType) {
    // Resolves the id type from the entity class through the BY_ENTITY_CLASS_TYPE map.
    return convertIdClassType(
        inId, EntityDetails.BY_ENTITY_CLASS_TYPE.get(entityClassType).getIdClassType());
  }

  /**
   * Mutates and returns the same JsonObject; keys that are absent are skipped.
   */
  public static JsonObject removeElementsFromJsonObject(@NonNull JsonObject jo, String... keys) {
    for (String key : keys) {
      if (jo.has(key)) {
        jo.remove(key);
      }
    }
    return jo;
  }

  public static <E extends Serializable> JsonObject removeElementsFromObject(
      @NonNull E e, String... keys) {
    // The entity is serialised to a JSON tree first, so the removals affect only the tree and
    // never the object itself.
    return removeElementsFromJsonObject(
        GsonProvider.getGson().toJsonTree(e).getAsJsonObject(), keys);
  }

  public static <E extends Serializable> String removeElementsFromObject_ToJSON(
      E e, String... keys) {
    return GsonProvider.getGson().toJson(removeElementsFromObject(e, keys));
  }

  /**
   * Converts by a JSON round trip, so fields are matched by their serialised names, and fields of
   * the target without a match keep their defaults.
   */
  public static <U> U convert(@NonNull Object e, @NonNull Class<U> clazz) {
    Gson gson = GsonProvider.getGson();
    String strE = gson.toJson(e);
    return convertFromStr(strE, clazz);
  }

  public static <U> List<U> convertFromStrToList(@NonNull String str, @NonNull Class<U> clazz) {
    // Parses with a Gson instance that has HTML escaping disabled, into a list whose element type
    // is built at runtime from clazz.
    return (List<U>)
        GsonProvider.getGsonWithHtmlEscapingDisabled()
            .fromJson(str, TypeToken.getParameterized(List.class, clazz).getType());
  }

  /**
   * The object is serialised before the type check, so a non-list input is serialised and then
   * rejected.
   */
  public static <U> List<U> convertObjectToList(@NonNull Object e, @NonNull Class<U> clazz) {
    Gson gson = GsonProvider.getGson();
    String strE = gson.toJson(e);
    if (e instanceof List) return convertFromStrToList(strE, clazz);
    else throw new PoxIllegalArgumentException("Use list in this method.",
        "Use list in this method.");
  }

  public static <U> U convertFromStr(@NonNull String str, @NonNull Class<U> clazz) {
    return GsonProvider.getGson().fromJson(str, clazz);
  }

  public static <U> List<U> convertList(@NonNull List<?> lstE, @NonNull Class<U> clazz) {
    Gson gson = GsonProvider.getGson();
    Type type = TypeToken.getParameterized(List.class, clazz).getType();
    // The whole list is serialised and parsed in one pass, unlike convertListByClass, which
    // converts element by element.
    return gson.fromJson(gson.toJson(lstE), type);
  }

  public static <U> List<U> convertListByClass(@NonNull List<?> lstE, @NonNull Class<U> clazz) {
    List<U> list = new ArrayList<>();
    for (Object object : lstE) {
      U convert = convert(object, clazz);
      list.add(convert);
    }
    return list;
  }

  public static ModelAndView populateModelAndViewValues(JsonObject viewData) {
    ModelAndView modelAndView = new ModelAndView();
    for (Map.Entry<String, JsonElement> entry : viewData.entrySet()) {
      // The "view_name" entry becomes the view, nested JSON objects are added as JsonElement
      // values, and every other entry is added as its string form.
      if ("view_name".equals(entry.getKey())) {
        modelAndView.setViewName(entry.getValue().getAsString());
      } else if (entry.getValue() instanceof JsonObject) {
        modelAndView.addObject(entry.getKey(), entry.getValue());
      } else {
        modelAndView.addObject(entry.getKey(), entry.getValue().getAsString());
      }
    }
    return modelAndView;
  }

  public static ModelAndView populateModelAndViewObject(
      Map<String, Class<?>> map, ModelAndView modelAndView, JsonObject jsonObject) {
    Gson gson = GsonProvider.getGson();
    for (Map.Entry<String, Class<?>> entry : map.entrySet()) {
      if (jsonObject.has(entry.getKey())) {
        // Each mapped value must be a JSON string whose text is itself JSON; that text is parsed
        // into the class registered for the key.
        String values = jsonObject.get(entry.getKey()).getAsString();
        modelAndView.addObject(entry.getKey(), gson.fromJson(values, entry.getValue()));
      }
    }
    return modelAndView;
  }

  /**
   * Copies each entry of the first object into the second as a string property, overwriting
   * same-named keys, and returns the mutated second object.
   */
  public static JsonObject jsonObjectMerger(JsonObject jsonObject, JsonObject jsonObject2) {
    for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
      jsonObject2.addProperty(entry.getKey(), entry.getValue().getAsString());
    }
    return jsonObject2;
  }

  public static String generateBeneCode() {
    SecureRandom random = new SecureRandom();
    // Each part is 10000 plus a value from 0 to 89999, which keeps it five digits (10000 to
    // 99999), so the code is always ten digits.
    return Integer.toString(10000 + random.nextInt(90000))
        + Integer.toString(10000 + random.nextInt(90000));
  }

  public static OrderBy sortByAttribute(@NonNull String attributeName, OrderType sortOrder) {
    OrderBy orderBy = new OrderBy();
    orderBy.setKey(attributeName);
    // A null sort order falls back to ascending.
    orderBy.setType(sortOrder == null ? OrderType.ASC : sortOrder);
    return orderBy;
  }

  public static <K, E extends BaseEntity<K>, ES extends AbstractEntityService<K, E>>
      String generateCode(@NonNull ES eSer, String pre) {
    String code = null;
    // Regenerate until no existing entity uses the code
    while (code == null) {
      // The code is the prefix plus two three-character random strings, so "BEN" yields "BEN"
      // followed by six generated characters.
      code =
          String.format(
              "%s%s%s",
              pre, BasicEntityIdGenerator.generateRandomStr(3),
              BasicEntityIdGenerator.generateRandomStr(3));
      // Uniqueness is checked by counting entities whose "code" attribute equals the candidate.
      DAOFilter df = new DAOFilter(DAOFilterType.AND, KVR.eq("code", code));
      int cnt = eSer.countByFilter(df);
      if (cnt > 0) {
        code = null;
      }
    }
    return code;
  }

  public static <
      K,
      E extends BaseEntity<K>,
      ES extends AbstractEntityService<K, E>> MakerCheckerBean terminateMaCh(
      @NonNull ES eSer,
      @NonNull MakerChecker mach,
      @NonNull String cudBy) throws JsonProcessingException {

    // A new service instance is created for each call rather than an injected one.
    MakerCheckerService<K, E, ES> machSer = new MakerCheckerService<>();

    MakerCheckerService.MaChDet maChDet =
        MakerCheckerService.MaChDet.builder()
            .maker_id(cudBy)
            .build();

    // The maker-checker record is updated with the TER action, a "Terminated by" remark naming the
    // user, and the service's simple class name as the entity name.
    return machSer.updateMaChForEntity(
        eSer,
        null,
        mach,
        MaChAction.ActionType.TER,
        "Terminated by " + cudBy,
        maChDet,
        eSer.getClass().getSimpleName(),
        cudBy,
        null);
  }
}
