package cj.mobile.api;

/**
 * The base of the SDK's server clients.
 */
public class ApiBase {
}
