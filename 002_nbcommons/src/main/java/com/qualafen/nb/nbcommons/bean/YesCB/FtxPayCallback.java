package com.qualafen.nb.nbcommons.bean.YesCB;

import lombok.Data;

import org.springframework.stereotype.Component;

/**
 * Model class for the ftxPayCallback part of a Yes Bank payout callback. It has no fields yet.
 */
@Data
@Component
public class FtxPayCallback {
}
