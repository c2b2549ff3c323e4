// Stand-in for the OpenIM SDK model KeyValue: a plain data bean.
package io.openim.android.sdk.models;

public class KeyValue  {

}
