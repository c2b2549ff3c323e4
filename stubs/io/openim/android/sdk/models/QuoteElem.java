// Stand-in for the OpenIM SDK model QuoteElem: a plain data bean.
package io.openim.android.sdk.models;

public class QuoteElem  {
    private String text;
    public String getText() { return text; }
    public void setText(String v) { this.text = v; }
    private io.openim.android.sdk.models.Message quoteMessage;
    public io.openim.android.sdk.models.Message getQuoteMessage() { return quoteMessage; }
    public void setQuoteMessage(io.openim.android.sdk.models.Message v) { this.quoteMessage = v; }
}
