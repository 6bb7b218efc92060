/*
 * Static guard checks that return normally when an argument, ownership, scope or merchant/user
 * status condition holds. When a condition fails, they throw PoxIllegalArgumentException, or
 * PoxAuthorizationException for the ownership and scope checks, so callers use them as
 * preconditions before acting.
 */
package com.qualafen.nb.nbcommons.utils;

import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.exception.PoxAuthorizationException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Users;

import java.util.Collection;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class ValidationUtils {

  final static Logger LOGGER = LoggerFactory.getLogger(ValidationUtils.class);

  public static <T> void assertNotNull(T object, String fieldName) throws PoxIllegalArgumentException {
    if (object == null)
    	throw new PoxIllegalArgumentException(String.format("%s cannot be null", fieldName), null);
  }

  /**
   * Passes only when every argument is null; the first non-null one throws with messageIfNull, and
   * an empty argument list returns normally.
   */
  public static void assertAllAreNull(String messageIfNull, Object... objects) throws PoxIllegalArgumentException {
    for (Object object : objects) {
      if (object != null) {
        throw new PoxIllegalArgumentException(messageIfNull, null);
      }
    }
  }

  public static <T extends Collection<?>> void assertNotEmpty(T collection, String fieldName)
      throws PoxIllegalArgumentException {
    // The null check runs first so a null collection reports "cannot be null" rather than failing
    // on isEmpty().
    assertNotNull(collection, fieldName);
    if (collection.isEmpty()) {
    	throw new PoxIllegalArgumentException(String.format("%s cannot be empty", fieldName));
    }
  }

  /**
   * Null and zero-length arrays are treated alike and both report "cannot be empty".
   */
  public static <T> void assertNotEmpty(T[] array, String fieldName) {
    if (array == null || array.length == 0)
    	throw new PoxIllegalArgumentException(String.format("%s cannot be empty", fieldName));

  }

  /**
   * hasText fails for null, "" and whitespace-only strings such as "  ".
   */
  public static void assertStringNotEmpty(String string, String fieldName) throws PoxIllegalArgumentException {
    if (!StringUtils.hasText(string)) {
    	throw new PoxIllegalArgumentException(String.format("%s cannot be empty", fieldName), null);
    }


  }
  
  public static void assertOwned(@NonNull final String id1, final String id2) throws PoxIllegalArgumentException {

    if (!id1.equals(id2))
      throw new PoxAuthorizationException(Error.PO_UNAUTHORIZED);
  }
  
  /**
   * Passes only when both scope values are exactly equal.
   */
  public static void assertScope(final int sco1, final int sco2) throws PoxIllegalArgumentException {

    if (sco1 != sco2)
      throw new PoxAuthorizationException("operation can only be performed for an entity under the requester's scope", null);
  }

  /**
   * status is checked before auth_status, so a merchant that is both blocked and unauthorized is
   * reported as blocked.
   */
  public static void assertMe_Not_Blocked_Unauthorized(final @NonNull Merchant me) throws PoxIllegalArgumentException {
    if (!me.isStatus())
      throw new PoxIllegalArgumentException(Error.PGC_ME_BLOCKED);

    if (!me.isAuth_status())
      throw new PoxIllegalArgumentException(Error.PGC_ME_UNAUTHORIZED);
  }

  /**
   * Checks run in order: null status, deleted flag, then status value; e.g. a user with status 1
   * who is not deleted passes, while a deleted user is reported as deleted whatever the status is.
   */
  public static void assertUser_Not_Blocked_Unauthorized(@NonNull Users user) throws PoxIllegalArgumentException {

    if(user.getStatus() == null)
      throw new PoxIllegalArgumentException("Invalid status!");

    if(user.isDeleted())
      throw new PoxIllegalArgumentException(Error.PGC_USER_DELETED);

    // any status other than 1 is reported with its status description
    if(user.getStatus().intValue() != 1)
      throw new PoxIllegalArgumentException(Users.UserStatus.getByStatusId(user.getStatus()).getUser_status());
  }

}
