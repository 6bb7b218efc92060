package com.qualafen.nb.nbcommons.beans.connectedBanking;

/**
 * The telemetry data carried in Data. It has no fields yet, so Gson writes it as an empty object.
 */
public class TelemetryData {
}
