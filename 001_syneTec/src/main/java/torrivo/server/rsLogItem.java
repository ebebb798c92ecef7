/*
 * Holds one log entry, made up of a type letter, a timestamp and text, and orders entries by
 * timestamp alone.
 */
package torrivo.server;

import java.util.Date;

import torrivo.tools.rsComparable;

public class rsLogItem implements rsComparable {
		public char Type;
		public Date DateTime;
		public String LogString;

		public rsLogItem(char cType, Date dtDateTime, String strText) {
			super();
			Type = cType;
			DateTime = dtDateTime;
			LogString = strText;
		}

        //---------------------------- public compareTo(Object objCompare)
		//------------------------------------------------------------
		//	Compares the items based only on date and time.
		//------------------------------------------------------------
		public int compareTo(Object objCompare) {
			int iResult;
			rsLogItem lMine = (rsLogItem)this;
			rsLogItem lOther = (rsLogItem)objCompare;
			// Reversed from natural order: a later entry compares as less, so an ascending sort
			// puts the newest first. E.g. an entry at 10:05 compared with one at 09:00 returns -1,
			// and equal times return 0 whatever the text.
			if (lMine.DateTime.after(lOther.DateTime)) {
				iResult = -1;
			} else if (lMine.DateTime.before(lOther.DateTime)) {
				iResult = 1;
			} else {
				iResult = 0;
			}
			return iResult;
		}

}
