package com.raltarel.serverview.beans.svfilteredtable.filterpatterns;

import com.raltarel.serverview.beans.svfilteredtable.exceptions.RegexpSyntaxException;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A string filter pattern, matched against the whole value with case ignored:
 * <ul>
 * <li>* stands for any characters, none included</li>
 * <li>? stands for exactly one character</li>
 * <li>[abc] or [a-z] stands for one of the characters or ranges, [!abc] for one not among them</li>
 * <li>any other character stands for itself</li>
 * </ul>
 * A [ without ], an empty class and a range running backwards can't be read.
 */
public class StringCustomPattern{

    private Pattern pattern;

    public StringCustomPattern( String pattern) throws RegexpSyntaxException{
        StringBuffer regex=new StringBuffer();
        for( int i=0; i<pattern.length(); i++){
            char c=pattern.charAt(i);
            if( c=='*'){
                regex.append(".*");
            }else if( c=='?'){
                regex.append('.');
            }else if( c=='['){
                int end=pattern.indexOf(']', i+1);
                if( end==-1)
                    throw new RegexpSyntaxException("unclosed [ at "+i+" in "+pattern);
                regex.append('[');
                for( int j=i+1; j<end; j++){
                    c=pattern.charAt(j);
                    if( c=='!' && j==i+1){
                        regex.append('^');
                    }else{
                        appendLiteral(regex, c, "-");
                    }
                }
                regex.append(']');
                i=end;
            }else{
                appendLiteral(regex, c, "");
            }
        }
        try{
            this.pattern=Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE|Pattern.UNICODE_CASE);
        }catch( PatternSyntaxException e){
            throw new RegexpSyntaxException(e.getDescription()+" in "+pattern);
        }
    }

    // Escapes every character that is neither a letter, a digit nor one of keep.
    private static void appendLiteral( StringBuffer regex, char c, String keep){
        if( !Character.isLetterOrDigit(c) && keep.indexOf(c)==-1)
            regex.append('\\');
        regex.append(c);
    }

    /**
     * @return true if the whole value matches; a null value matches nothing
     */
    public boolean isMatch( String value){
        return( value!=null && pattern.matcher(value).matches());
    }
}
