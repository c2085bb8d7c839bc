/*
 * Tests the wildcard filter pattern. ? stands for exactly one character and * for any run.
 * Brackets form classes with ranges and ! negation, and every other character is literal. A match
 * must cover the whole value, ignoring case, and malformed classes must raise
 * RegexpSyntaxException.
 */
package com.raltarel.serverview.beans.svfilteredtable.filterpatterns;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.raltarel.serverview.beans.svfilteredtable.exceptions.RegexpSyntaxException;

import org.junit.Test;

public class StringCustomPatternTest
{
   @Test
   public void wildcardsMatchTheWholeValueIgnoringCase() throws Exception
   {
      // "srv" fails because ? needs a character between s and r. "my-server" fails because the
      // match is anchored at both ends. A null value is expected never to match.
      StringCustomPattern p = new StringCustomPattern("s?rv*");
      assertTrue(p.isMatch("SERVER-01"));
      assertTrue(p.isMatch("sarv"));
      assertFalse(p.isMatch("srv"));
      assertFalse(p.isMatch("my-server"));
      assertFalse(p.isMatch(null));
      assertTrue(new StringCustomPattern("*").isMatch(""));
   }

   @Test
   public void classesAndLiterals() throws Exception
   {
      assertTrue(new StringCustomPattern("10.0.0.[1-3]").isMatch("10.0.0.2"));
      assertFalse(new StringCustomPattern("10.0.0.[1-3]").isMatch("10.0.0.4"));
      // The dots must match only literal dots, not any character as they would in a regular
      // expression.
      assertFalse(new StringCustomPattern("10.0.0.1").isMatch("10a0b0c1"));
      assertTrue(new StringCustomPattern("node[!ab]").isMatch("nodeC"));
      assertFalse(new StringCustomPattern("node[!ab]").isMatch("nodeA"));
      // Regular-expression metacharacters and the backslash are taken literally, and the letter b
      // still matches B.
      assertTrue(new StringCustomPattern("a+(b)^$\\").isMatch("A+(B)^$\\"));
      // Inside brackets, * and ? are ordinary characters, so "x?" matches.
      assertTrue(new StringCustomPattern("x[*?]").isMatch("x?"));
   }

   @Test
   public void unreadablePatterns()
   {
      // The cases are an unclosed class, an empty class, an empty negated class and a reversed
      // range; each must throw, and reaching fail means it did not.
      for (String pattern : new String[] { "[ab", "x[]", "[!]", "[z-a]" })
      {
         try
         {
            new StringCustomPattern(pattern);
            fail(pattern);
         }
         catch (RegexpSyntaxException e)
         {
         }
      }
   }
}
