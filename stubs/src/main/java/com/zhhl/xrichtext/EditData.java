// Stand-in for the private XRichText fork's EditData: one block of a stored note, {"type":"text"|"img","content":...}.
// Serialised with Gson, so the field names are the JSON keys.
package com.zhhl.xrichtext;

public class EditData {

    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
