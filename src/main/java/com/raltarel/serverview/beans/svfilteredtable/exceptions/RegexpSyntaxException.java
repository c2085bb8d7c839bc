package com.raltarel.serverview.beans.svfilteredtable.exceptions;

/**
 * Thrown for a filter pattern that can't be read.
 */
public class RegexpSyntaxException extends Exception{

    public RegexpSyntaxException( String message){
        super(message);
    }
}
