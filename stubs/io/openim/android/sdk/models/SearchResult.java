// Stand-in for the OpenIM SDK model SearchResult: a plain data bean.
package io.openim.android.sdk.models;

public class SearchResult  {
    private java.util.List<io.openim.android.sdk.models.SearchResultItem> searchResultItems;
    public java.util.List<io.openim.android.sdk.models.SearchResultItem> getSearchResultItems() { return searchResultItems; }
    public void setSearchResultItems(java.util.List<io.openim.android.sdk.models.SearchResultItem> v) { this.searchResultItems = v; }
    private java.util.List<io.openim.android.sdk.models.SearchResultItem> findResultItems;
    public java.util.List<io.openim.android.sdk.models.SearchResultItem> getFindResultItems() { return findResultItems; }
    public void setFindResultItems(java.util.List<io.openim.android.sdk.models.SearchResultItem> v) { this.findResultItems = v; }
}
