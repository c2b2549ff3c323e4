// Stand-in (skeleton): generated from the call sites.
package io.flutter.plugin.common;

public interface MessageCodec<T>  {

}
