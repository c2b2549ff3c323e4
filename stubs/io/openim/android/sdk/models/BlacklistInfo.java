// Stand-in (skeleton): generated from the call sites.
package io.openim.android.sdk.models;

public class BlacklistInfo  {

}
