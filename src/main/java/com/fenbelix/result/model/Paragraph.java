/*
 * A run of lines that buildText merges into one string, rebuilding each line first.
 */
package com.fenbelix.result.model;

import com.peltario.paizhaoquzioff.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Paragraph {
    public List<Line> lines=new ArrayList<Line>();

    public StringBuffer text;

    public void buildText(boolean deskewed) {
        if(lines!=null) {
            text = new StringBuffer();
            Line prev=null;
            for(Line line:lines){
                line.buildText(deskewed);
                // A space goes between two lines only when StringUtils.isAlpha accepts both the
                // previous line's last character and this line's first; otherwise the lines are
                // joined with no separator.
                if(prev!=null&&prev.text.length()>0&&line.text.length()>0)
                {
                    char a =prev.text.charAt(prev.text.length()-1);
                    char b =line.text.charAt(0);
                    if(StringUtils.isAlpha(a)&&StringUtils.isAlpha(b)){
                        text.append(" ");
                    }
                }
                text.append(line.text);
                prev=line;
            }
        }
    }
}
