// Stand-in (skeleton): generated from the call sites.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus  {

}
