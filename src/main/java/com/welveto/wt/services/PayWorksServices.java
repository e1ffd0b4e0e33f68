/*
 * Builds a card charge request from the card data and amount, sends it through the
 * PayWorksJavaServices helper and hands back the response map it gets. The order ID is assembled
 * from the presentation, transaction and seller numbers. Any failure along the way, including a
 * response without CcErrCode, is printed and rethrown as a WTException.
 */
package com.welveto.wt.services;

import com.welveto.wt.util.WTException;

import java.util.Date;
import java.util.HashMap;

public class PayWorksServices {

	public static HashMap processCard(String cardnumber, String cvv2, Date exp, double total, long transaction,
	long presentation, long seller) throws WTException {
	    	try{
			// For presentation 7, transaction 12 and seller 3 the order ID becomes "P7T12S3".
			String orderID = "P" + presentation;
			orderID = orderID + "T" + transaction + "S" + seller;
			PayWorksJavaServices services = new PayWorksJavaServices();
			HashMap mapParams = new HashMap();
			boolean transactionSuccess = false;
			
		  mapParams.put(services.NUMBER, cardnumber);
		  mapParams.put(services.TOTAL, new Double(total));
		  mapParams.put(services.EXPIRES, exp);
		  mapParams.put(services.ORDER_ID, orderID);

		  mapParams.put(services.CVV_2_INDICATOR, new Character('1'));
		  mapParams.put(services.CVV_2_VAL, cvv2);

		 /*   PW-API Function call    */
            HashMap mapResponse = services.sendBanorteHttpRequest(mapParams);

			// fails when the response has no CcErrCode
			mapResponse.get("CcErrCode").toString();
			{
				Object oStatus, oReturnMsg, oAuthCode;
				oStatus = mapResponse.get("Status");
				oReturnMsg = mapResponse.get("ProcReturnMsg");
				oAuthCode =  mapResponse.get("AuthCode");

				if(oStatus != null && oStatus.toString().equals("1") && oReturnMsg != null && oReturnMsg.toString().toUpperCase().equals("APPROVED"))
					transactionSuccess = true;
			}

		return mapResponse;
	    	}catch(Exception e){
	    	e.printStackTrace();
	    	throw new WTException(e);
	    	}
	}
}
