package com.raltarel.serverview.util.exceptions;

/** Thrown for text that is no IP address. */
public class IpAddressParseException extends Exception
{
   public IpAddressParseException(String message)
   {
      super(message);
   }
}
