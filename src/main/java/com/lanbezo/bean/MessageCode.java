/*
 * Defines integer codes, one per kind of request or result, as compile-time constants that other
 * code can compare or switch on; no two of them share a value, so each code picks out exactly one
 * case.
 */
package com.lanbezo.bean;

public class MessageCode {
	   public static final int LOGIN=0x10;
	   public static final int GETADDTASTEDETAIL=0X11;
	   public static final int GETTASTEBYDATE = 0X12;
	   public static final int ADDSALESING=0X13;
	   public static final int ADDTASTEORDER=0X14;
	   public static final int GETSIGNTIMESPACE=0X15;
	   public static final int GETCALENDAR=0X16;
	   public static final int GETTASTEORDERDETAIL = 0x17;
	   /**
	    * CANCElTASTE sits out of numeric order between 0x17 and 0x18, so a free value has to be
	    * found by checking the whole list, not the neighbouring lines.
	    */
	   public static final int CANCElTASTE = 0x39;
	   public static final int ADDRESS = 0X18;
	   public static final int GRABBLE = 0X19;
	   /**
	    * Values are hex: 0X20 is 32, not 20, so it follows 0X19 (25), and 0x1A to 0x1F are not
	    * given to any constant here.
	    */
	   public static final int GETADDCOMPANYDETAIL = 0X20;
       public static final int GETREVIEWQRDERLIST = 0X21;
       public static final int REVIEWORDER = 0X22;
       public static final int GETINVOICETITLES = 0X23;
       public static final int ADDINVOICETITLE = 0X24;
       public static final int DELETEAPPLICATION = 0X29;
       public static final int ADDINVOICERECORDS = 0X32;
       public static final int GETAPPLICATIONS = 0X25;
       public static final int GETAPPLAYDETAIL = 0X26;
       public static final int ADDAPPLICATION = 0X27;
       public static final int UPDATEAPPLICATION = 0X28;
       public static final int GETAPPLICATIONDETAIL = 0X3A;
       public static final int SAAS = 0X35;
       public static final int APPLICATIONSDETAIL = 0X36;
       public static final int ADDBITMAP = 0X37;
       public static final int INITINVOICECORDS = 0X31;
       public static final int SINGINGCASHCARD = 0X30;
       public static final int SINGINGINVOICE = 0X34;
       public static final int GETINVOICERECORD = 0X33;
       /**
        * Compile-time constants are copied into calling classes when those compile, so changing a
        * value means rebuilding its users too.
        */
       public static final int GetStations4Order = 0X38;
}
