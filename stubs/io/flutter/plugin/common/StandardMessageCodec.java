// Stand-in (skeleton): generated from the call sites.
package io.flutter.plugin.common;

public class StandardMessageCodec implements io.flutter.plugin.common.MessageCodec<Object> {

}
