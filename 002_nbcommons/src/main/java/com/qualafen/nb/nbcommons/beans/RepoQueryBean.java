/*
 * Serializable carrier for a repository query. The class name, query name and parameter map go in,
 * and the raw result comes back in responseData. The two methods then convert that result into
 * either a typed object or a typed list.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.utils.EntityUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

@Getter
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Setter
public class RepoQueryBean implements Serializable {
    private static final long serialVersionUID = -5155153479020522959L;

    private String className;
    private String queryName;
    private Map<String,Object> paramValues;
    private Object responseData;

    @JsonIgnore
    public <K> K getGenericResponseDataObject(@NonNull Class<K> clazz){
        if (getResponseData() ==null){
            String err = "Response data is null";
            throw new PoxIllegalArgumentException(err, "Something went wrong");
        }
        return EntityUtils.convert(getResponseData(), clazz);
    }

    /**
     * Round-trips responseData through Gson JSON so a raw list becomes a List of clazz. Unlike the
     * single-object method, it returns null instead of throwing when the data or clazz is null.
     */
    @JsonIgnore
    public <K> List<K> getGenericRequestDataList(Class<K> clazz){
        if (responseData != null && clazz != null) {
            // Builds List<clazz> at runtime; with only List.class, erasure would leave Gson
            // deserializing the elements as maps.
            Type typeOfT = TypeToken.getParameterized(List.class, clazz).getType();
            Gson gson = GsonProvider.getGson();
            String json = gson.toJson(responseData);
            return gson.fromJson(json, typeOfT);
        }
        return null;
    }
}
