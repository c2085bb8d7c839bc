/*
 * Tests SIP messages in three areas. Data of each type, the header fields and non-ASCII text must
 * survive conversion to XML and back. Byte streams are read at an offset and split into words and
 * dwords. The status decides Success and HasData. roundTrip serialises with GetXmlString and
 * parses that text into a new SIP, so each check sees only what the XML carries.
 */
package com.raltarel.serverview.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SIPTest
{
   private static SIP roundTrip(SIP sip) throws Exception
   {
      return new SIP(sip.GetXmlString());
   }

   @Test
   public void dataRoundTripsThroughXml() throws Exception
   {
      // The four constructor arguments come back as OpCode, OpCodeExt, ObjectId and CabinetNr, as
      // the checks at the end of this test show.
      SIP sip = new SIP(0xE001, 0x1234, 5, 1);
      sip.SetDataByte(0xAB);
      assertEquals(0xAB, roundTrip(sip).DataValue());
      sip.SetDataWord(0xBEEF);
      assertEquals(0xBEEF, roundTrip(sip).DataValue());
      sip.SetDataDWord(0x12345678);
      assertEquals(0x12345678, roundTrip(sip).DataValue());
      // Parsed from XML only. An unsignedInt of FFFFFFFE must equal the Java int literal
      // 0xFFFFFFFE, which is -2.
      assertEquals(0xFFFFFFFE, new SIP("<CMD OC=\"600\"><DATA Type=\"xsd::unsignedInt\">FFFFFFFE</DATA></CMD>").DataValue());
      assertEquals(Long.valueOf(0xFFFFFFFFFFFFFFFEL), new SIP("<CMD OC=\"600\"><DATA Type=\"xsd::unsignedLong\">FFFFFFFFFFFFFFFE</DATA></CMD>").LongDataValue());
      sip.SetDataString("plain text");
      assertEquals("plain text", roundTrip(sip).DataString());
      sip.SetDataString("H\u00e4llo");
      sip.AppendDataString(", wie g\u00e4ht's?");
      assertEquals("H\u00e4llo, wie g\u00e4ht's?", roundTrip(sip).DataString());

      SIP back = roundTrip(sip);
      assertEquals(0xE001, back.OpCode());
      assertEquals(0x1234, back.OpCodeExt());
      assertEquals(5, back.ObjectId());
      assertEquals(1, back.CabinetNr());
   }

   @Test
   public void streamsSplitIntoWordsAndDWords()
   {
      SIP sip = new SIP(0x600);
      sip.SetDataDWord(0x78564312);
      sip.AppendDataStream(new byte[]{(byte)0xAA, (byte)0xBB, (byte)0xCC});
      // DataStream(4) skips the four bytes of the dword set before and returns only the three
      // appended bytes.
      assertArrayEquals(new byte[]{(byte)0xAA, (byte)0xBB, (byte)0xCC}, sip.DataStream(4));
      // Bytes are read low byte first: 1,2,3,4 give the words 0x0201 and 0x0403, and the single
      // dword 0x04030201.
      assertArrayEquals(new int[]{0x0201, 0x0403}, SIP.WordDataStreamToIntArray(new byte[]{1, 2, 3, 4}));
      assertArrayEquals(new int[]{0x04030201}, SIP.DWordDataStreamToIntArray(new byte[]{1, 2, 3, 4}));
   }

   @Test
   public void statusRules() throws Exception
   {
      SIP sip = new SIP(0x2250);
      // A SIP built from an opcode alone carries no STATUS and reports
      // CM_STAT_CMD_HEADER_INCOMPLETE.
      assertEquals(SIP.CM_STAT_CMD_HEADER_INCOMPLETE, sip.Status());   // no STATUS
      assertFalse(sip.Success());
      sip.SetDataDWord(1);
      assertFalse(sip.HasData());         // data without a successful status
      // All four codes count as success, and the round trip shows that each one is written to the
      // XML and read back.
      for (int ok : new int[]{SIP.CM_STAT_SUCCESS, SIP.CM_STAT_NO_MORE_REPLIES, SIP.CM_STAT_MORE_REPLIES_FOLLOWING, SIP.CM_STAT_EVENT_MESSAGE})
      {
         sip.SetStatus(ok);
         assertTrue(roundTrip(sip).Success());
      }
      assertTrue(sip.HasData());
      // With a dword as data, HasData with a size is true for 4, the dword's byte count, and false
      // for 2.
      assertTrue(sip.HasData(4));
      assertFalse(sip.HasData(2));
      sip.SetStatus(SIP.CM_STAT_EXEC_FAILED);
      assertFalse(roundTrip(sip).Success());
      assertFalse(sip.HasData());
   }
}
