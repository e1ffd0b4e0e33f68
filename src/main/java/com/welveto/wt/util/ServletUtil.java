/*
 * Prints every request parameter and every session attribute to standard output, one "name =
 * value" line each, for debugging.
 */
package com.welveto.wt.util;

import java.util.Enumeration;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;

public class ServletUtil {
  public ServletUtil() {
  }

  public static void DisplayRequestParameters(ServletRequest request) {
    Enumeration names = request.getParameterNames();

    System.out.println("Parametros del Request : " + request);

    while (names.hasMoreElements()) {
      String param = (String) names.nextElement();
      // getParameter returns only the first value, so a parameter sent several times shows just
      // one of them.
      System.out.println("  " + param + ""
        + " = " + request.getParameter(param));
    }
    System.out.println("-------------------------------");
  }

  public static void DisplaySessionAttributes(HttpSession session) {
    Enumeration names = session.getAttributeNames();

    System.out.println("Parametros del Session  : " + session);

    while (names.hasMoreElements()) {
      String param = (String) names.nextElement();
      // Attribute values are printed through their toString.
      System.out.println("  " + param + ""
        + " = " + session.getAttribute(param));
    }
    System.out.println("-------------------------------");
  }

}
