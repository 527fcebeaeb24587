/*
 * Maps the network-type string taken from decoded bar code content to one of three encryption
 * kinds, so callers branch on an enum instead of raw text.
 */
package com.ixvato.das.decoding.wifi;

/**
 * Enum encoding the bar code standard specifying network encryption types.
 *
 */
enum NetworkType {

  WEP,
  WPA,
  NO_PASSWORD;

  static NetworkType forIntentValue(String networkTypeString) {
    NetworkType type;
    if (networkTypeString == null) {  //当为空时，默认设置为不需要密码
      type = NO_PASSWORD;
    } else if ("WPA".equals(networkTypeString)) {
      type = WPA;
    } else if ("WEP".equals(networkTypeString)) {
      type = WEP;
    } else if ("nopass".equals(networkTypeString)) {
      type = NO_PASSWORD;
    } else {
      throw new IllegalArgumentException(networkTypeString);
    }
    return type;
  }
}
