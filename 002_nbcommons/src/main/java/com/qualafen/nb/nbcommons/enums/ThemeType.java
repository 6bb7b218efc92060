/*
 * Pairs each theme choice with a numeric id and a display label, with no lookup tables.
 */
package com.qualafen.nb.nbcommons.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum ThemeType{
    DEFAULT(1,"Default"),
    CUSTOM(2,"Custom");

    private int theme_id;
    private String theme;
}
