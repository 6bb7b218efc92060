package com.qualafen.nb.nbcommons.bean.YesCB;

import lombok.Data;

import org.springframework.stereotype.Component;

/**
 * Model class for the ftxGetStatus part of a Yes Bank payout status check request. It has no
 * fields yet.
 */
@Data
@Component
public class Ftxgetstaus {
}
