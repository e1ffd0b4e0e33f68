package com.welveto.wt.util;

import com.welveto.wt.genet.SystemException;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Holds application settings as public statics. They are seeded with defaults and then overwritten
 * from INIT_FILE_NAME by the single DEFAULT instance.
 */
public class WTPreferences extends Preferences
{
    /** Id of the service package for service cost */
    public static long SERVICE_COST_ID = 12;
    
    /** Indicating what attribute of the url should be used, port or no-port */
    public static boolean USEPORT = true;

	public static final WTPreferences DEFAULT = new WTPreferences();

	public static final String INIT_FILE_NAME = "/home/oracle/Sdos/wt.properties";

	public static final String LISTING = "Listing";
	public static final String BROWSER = "Browser";

	/**
	 * Image kinds accepted by GetImagePath and GetWTWebImagePath.
	 */
	public static final int SPONSOR_BANER = 1;
	public static final int PRINT_TEMPLATE = 2;
	public static final int EVENT = 3;
	public static final int VENUE = 4;
	public static final int VENUE_DESCRIPTION = 5;
	public static final int VENUE_LEVEL = 6;
	public static final int VENUE_ZONE = 7;
	public static final int VENUE_SECTION = 8;
	public static final int BASICPATH = 9;
    
    /**
     * Positions in the array returned by getRequestValues, whose length is 6.
     */
    public static final int ORIGIN_URL_INDEX = 0;
    public static final int SERVER_NAME_INDEX = 1;
    public static final int HTTP_PORT_INDEX = 2;
    public static final int HTTPS_PORT_INDEX = 3;
    public static final int ROOT_INDEX = 4;
    public static final int SCHEME_INDEX = 5;

	public static int RANGE_SIZE = 25;

	/**
	 * Name of the session attribute that holds the error list. It can be overridden through
	 * wt.errors, while WT_MESSAGES is fixed.
	 */
	public static String WT_ERRORS = "WT_Errors";
	public static String WT_MESSAGES = "WT_Messages";

	/**
	 * Can be overridden through max.file.size.
	 */
	public static int MAX_FILE_SIZE = 5242880;// 5MB (5*1024*1024=5242880)
	public static String SPONSOR_BANNER_FOLDER = "uploadFiles/sponsor";
	public static String PRINT_TEMPLATE_FOLDER = "uploadFiles/printTemplate";
	public static String EVENT_FOLDER = "uploadFiles/event";
	public static String VENUE_FOLDER = "uploadFiles/venue";
	public static String VENUEDESCRIPTION_FOLDER =
		"uploadFiles/venue/descriptionSection";
	public static String VENUELEVEL_FOLDER = "uploadFiles/venue/level";
	public static String VENUEZONE_FOLDER = "uploadFiles/venue/zone";
	public static String VENUESECTION_FOLDER = "uploadFiles/venue/section";
	public static String DEPOSITS_FOLDER = "uploadFiles/deposits";

	/**
	 * The context that will be used to redireccionate to wtadmin's images.
	 */
	public static String CONTEXT_ADMIN = "wt";

	/**
	 * The context of the web application.
	 */
	public static String CONTEXT_WEB = "wtweb";

	/** The timeout, in minutes, before a manually selected ticket becomes
	 * available for sale again */
	public static int MANUAL_SEL_DISABLING_TIME = 4;

	/** Whether manually selected tickets should be automatically disabled or
	 * not. */
	public static boolean DISABLE_MANUAL_SELECTION = true;
    
    /** Timeouts in minutes */
    public static int RESERVATION_TIME_INT = 2;
    public static int REGISTRATION_TIME_INT = 10;
    public static int REGISTRATION_TIME_INT_WEB = 3;
    public static int PAY_TIME_WEB_INT = 4;
    public static int PAY_TIME_INT = 10;

    /** Time excedeed to ask for transaction cancel */
	public static long RESERVATION_TIME = 1000 * 60 * RESERVATION_TIME_INT;

	/** Time excedeed to ask for transaction cancel */
	public static double REGISTRATION_TIME =
		1000.0 * 60.0 * REGISTRATION_TIME_INT;
    
    /** Time to finish the reserve process from web */
	public static long REGISTRATION_TIME_WEB = 1000 * 60 * REGISTRATION_TIME_INT_WEB;

	/** Time excedeed to ask for transaction cancel */
	public static long PAY_TIME_WEB = 1000 * 60 * PAY_TIME_WEB_INT;

	/** Time excedeed to ask for transaction cancel */
	public static long PAY_TIME = 1000 * 60 * PAY_TIME_INT;

	/**
	 * The maximum tickets that could be reserved
	 */
	public static int MAX_NUMBER_OF_TICKETS = 8;

	public static double REPLACEMENT_CHARGE = 0;

	public static String MAIL_SERVER = "127.0.0.1";
	public static String MAIL_SENDER = "no-reply@taquilla.example";
	public static String MAIL_SUBJECT = "Taquilla Demo - Recuperación de Contraseña";
	public static String MAIL_MESSAGE =
		"Gracias por usar Taquilla Demo. \n Su contraseña para seguir "
			+ " comprando en nuestro sitio es: ";

	public static String COMPANY_NAME = "Empresa Demo";
	public static String AFFILIATION_ID = "YOUR_AFFILIATION_ID";
	public static String AFFILIATION_ADDR = "Calle Ejemplo 123";
    
    /**
     * Empty means no explicit port, which getRequestValues renders as "".
     */
    public static String HTTP_PORT = "";
    public static String HTTPS_PORT = "";
    public static String HOST = "";

	/**
	 * Value for the field webPage value in the Dealer object created for WEB
	 */
	public static long WEB_PAGE = 4;

	public static long ARENA_VENUE = 61;

	public static int ARENA_TIME = 5;

	public static long ARENA_DEALER = 2;

	public static String T_VIRTUAL_NAME = "YOUR_USER";
	public static String INTERREDES_NAME = "YOUR_USER";

	public static String T_VIRTUAL_PWD = "YOUR_PASSWORD";
	public static String INTERREDES_PWD = "YOUR_PASSWORD";

	public static String T_VIRTUAL_CLIENT_ID = "YOUR_CLIENT_ID";
	public static String INTERREDES_CLIENT_ID = "YOUR_CLIENT_ID";

	/**
	 *  Modo de operación de las pólizas.
	 * */
	public static char TYPE_MODE = 'Y';
    
	public static String ST_ID_COMPANY = "YOUR_COMPANY_ID";
	public static String ST_ID_BRANCH = "002";
	public static String ST_USER = "YOUR_ST_USER";
	public static String ST_PWD = "YOUR_ST_PASSWORD"; 
	public static String ST_MERCHANT = "YOUR_ST_MERCHANT";
	public static String ST_TP_OPERATION = "11";
	public static String ST_MERCHANT_3M = "";
	public static String ST_AMEX = "";

	public static String SC_ID_COMPANY = "YOUR_COMPANY_ID";
	public static String SC_ID_BRANCH = "003";
	public static String SC_USER = "YOUR_SC_USER";
	public static String SC_PWD = "YOUR_SC_PASSWORD"; 
	public static String SC_MERCHANT = "YOUR_SC_MERCHANT";
	public static String SC_TP_OPERATION = "12";
	public static String SC_MERCHANT_3M = "";
	public static String SC_AMEX = "";

	public static String SW_ID_COMPANY = "YOUR_COMPANY_ID";
	public static String SW_ID_BRANCH = "004";
	public static String SW_USER = "YOUR_SW_USER";
	public static String SW_PWD = "YOUR_SW_PASSWORD"; 
	public static String SW_MERCHANT = "YOUR_SW_MERCHANT";
	public static String SW_TP_OPERATION = "12";
	public static String SW_MERCHANT_3M = "";
	public static String SW_AMEX = "";
	
	public static String SDW_USER = "YOUR_SDW_USER";
	public static String SDW_PWD = "YOUR_SDW_PASSWORD";
	
	public static String SD_KEY = "YOUR_SD_KEY";
	public static String SD_TP_OPERATION = "13";

	/** RC4 key with which the charge query enciphers its user */
	public static String ST_KEY = "RC4_KEY_PLACEHOLDER";

	/** URL of the card gateway that receives the charges */
	public static String ST_URL = "https://dev.mitec.com.mx/pgs/cobroXml";

	/** URL of the service that queries a charge */
	public static String ST_QUERY_URL = "https://payments-test.example/pgs/services/xmltransacciones";

	/** URL of the fraud screen */
	public static String SD_URL = "https://fraud-screen.example/fraudnet/FraudNet";
	
	public static String con_user="YOUR_DB_USER";
	public static String con_password="YOUR_DB_PASSWORD";
	public static String con_host="10.10.0.32";
	public static String con_port="1521";
	public static String con_sid="wticket1";
	public static double FACTOR=0.7;// 70%
	public static double POS_CLOSE_HOUR=3;//horario de corte: 3 AM
	public static double ADD_WORKING_DAYS_DEPOSIT=2;//dias habiles agregados para depositos bancarios
	
	public static String ACOUNT_DEPOSIT= "YOUR_DEPOSIT_ACCOUNT";
	public static String BANK_DEPOSIT = "Banorte";
	public static String TYPE_DEPOSIT = "Concentracion Empresarial";
	public static String BANK_ROUTINE = "11-11-1"; 
	public static String PO_SOURCE_ACOUNT="YOUR_SOURCE_ACCOUNT";
	public static String PO_TRANS_FILE_DIRECTORY="C:/transferenciasBanorte/";
	public static String DEPOSIT_CONFIRM_PASSWD = "YOUR_CONFIRM_PASSWORD";
	
	
	//direccion para crear la pagina principal
	public static String PRINCIPAL_WEB_PAGE_PATH="/app/wtweb/";
	//tiempo en el que se refresca la pagina principal de boletos; (HORAS)
	public static long REFRESH_TIME_WEB_PAGE=1;
	
	//direccion para crear los xml del flash
	public static String XML_FLASH_DIRECTORY="xmlConfig/";
	//tiempo en el que se refresca la pagina del layout (HORAS).
	public static long REFRESH_TIME_XML_FLASH=1;
	
	public static String MORELOS_PASSWD = "YOUR_MORELOS_PASSWORD";
	//directorios de cupones y PrintAtHome
	public static String COUPONS_DIRECTORY="couponCodes/";
	public static String PAH_DIRECTORY="PrintAtHome/";
	
	/**
	 * Value for Trace level.
	 */
	public static int TRACE_LEVEL = 4;
		
	// Instance variables ---------------------------------------------------

    /** Whether or not this object has been initialized */
	private boolean initialized;

    /**
     * Never changed by afterInitialize, so it stays false unless set elsewhere.
     */
    private boolean development = false;
    
    /** The level of debugging output to generate */
    private int debugLevel = 3;
    
    /** Wheter or not JDBC code should generate debugging output */
    private boolean debugJDBC = false;
    
    /** 
     * The text format to use for representing dates.
     * 
     * @see #getDbDateFormat()
     */
    private String dateFormat;
    
    /** 
     * The text format to use internally to parse dates.
     * 
     * @see #getDateFormat()
     */
    private String dbDateFormat;
    
    /** Flag that indicates Weather to use the <code>dateFormat</code> or to leave dates as stamps. */
    private boolean forceDateFormat = false;

	// Loads the properties once all static defaults are set
	static
	{
		// This block must stay after every static field initializer. Java runs static initializers
		// in textual order, so DEFAULT is built near the top while the later defaults are still zero
		// or null. Loading here lets each get(key, default) in afterInitialize fall back to the
		// declared defaults. Any first use of a static field of this class triggers this load.
		try
		{
			DEFAULT.initialize();
		}
		catch (SystemException s)
		{
			// A load failure does not stop class loading. Every static keeps its declared default,
			// and the stack trace is the only sign of the failure.
			s.printStackTrace();
		}
	}

	// Constructors ---------------------------------------------------------

	private WTPreferences()
	{
		super(INIT_FILE_NAME);
	}

	// Public methods -------------------------------------------------------

	public void forceInitialize() throws SystemException
	{
		// Only an already initialized object re-reads the file here. A first call goes through the
		// normal initialize path instead.
		if (isInitialized())
		{
			try
			{
				Properties properties = new Properties();
				try (FileInputStream in = new FileInputStream(INIT_FILE_NAME))
				{
					properties.load(in);
				}

				// The loaded values become the defaults of a new, empty Properties. Lookups
				// through getProperty still find them, and the previous set is replaced entirely.
				this.properties = new Properties(properties);

				// Call the after-initialization function
				afterInitialize();
			}
			catch (Exception e)
			{
				// Any failure, including a missing file or a malformed properties file, surfaces
				// as a SystemException that wraps the cause.
				throw new SystemException(
					"Unable to initialize '" + getClass().getName() + "'",
					e);
			}
		}
		else
		{
			initialize();
		}
	}

    /**
     * Accessor for property: dbDateFormat
     *
     * @return The dbDateFormat property.
     */
    public String getDbDateFormat() throws SystemException
    {
        this.checkInitialized();
        return(dbDateFormat);
    }


    /**
     * Accessor for property: dateFormat
     *
     * @return The dateFormat property.
     */
    public String getDateFormat() throws SystemException
    {
        this.checkInitialized();
        return(dateFormat);
    }
    
    /**
     * Accessor for property: forceDateFormat
     *
     * @return The forceDateFormat property.
     */
    public boolean isForceDateFormat() 
    {
        this.checkInitialized();
        return(forceDateFormat);
    }
    
    /**
     * Accessor for property: development
     *
     * @return The development property.
     */
    public boolean isDevelopment() 
    {
        this.checkInitialized();
        return(development);
    }
     
    /**
     * Mutator for property: dateFormat
     *
     * @param dateFormat the value for the property
     */
    public void setDateFormat(String dateFormat)
    {
        // Changes only this instance. The value is not written back to the properties file, and a
        // reload does not touch it.
        this.checkInitialized();
        this.dateFormat = dateFormat;
    }
    
    /**
     * Mutator for property: forceDateFormat
     *
     * @param forceDateFormat the value for the property
     */
    public void setForceDateFormat(boolean forceDateFormat)
    {
        this.checkInitialized();
        this.forceDateFormat = forceDateFormat;
    }
    
    /**
     * Mutator for property: dbDateFormat
     *
     * @param dbDateFormat the value for the property
     */
    public void setDbDateFormat(String dbDateFormat)
    {
        this.checkInitialized();
        this.dbDateFormat = dbDateFormat;
    }

	// Protected Methods ----------------------------------------------------

	@Override
	protected void afterInitialize() throws SystemException
	{
		// Each value falls back to the current static when its key is absent. A forced reload
		// therefore keeps previously loaded values for keys removed from the file.
		RANGE_SIZE = get("range.size", RANGE_SIZE);
		WT_ERRORS = get("wt.errors", WT_ERRORS);
		MAX_FILE_SIZE = get("max.file.size", MAX_FILE_SIZE);
		SPONSOR_BANNER_FOLDER =
			get("sponsor.banner.folder", SPONSOR_BANNER_FOLDER);
		PRINT_TEMPLATE_FOLDER =
			get("print.template.folder", PRINT_TEMPLATE_FOLDER);
		EVENT_FOLDER = get("event.folder", EVENT_FOLDER);
		VENUE_FOLDER = get("venue.folder", VENUE_FOLDER);
		VENUEDESCRIPTION_FOLDER =
			get("venue.description.folder", VENUEDESCRIPTION_FOLDER);
		VENUELEVEL_FOLDER = get("venue.level.folder", VENUELEVEL_FOLDER);
		VENUEZONE_FOLDER = get("venue.zone.folder", VENUEZONE_FOLDER);
		VENUESECTION_FOLDER = get("venue.section.folder", VENUESECTION_FOLDER);
		CONTEXT_ADMIN = get("context.admin", CONTEXT_ADMIN);
		CONTEXT_WEB = get("context.web", CONTEXT_WEB);
		MANUAL_SEL_DISABLING_TIME =
			get("manual.selection.disabling.time", MANUAL_SEL_DISABLING_TIME);
		DISABLE_MANUAL_SELECTION =
			get("disable.manual.selection", DISABLE_MANUAL_SELECTION);
        RESERVATION_TIME_INT = get("reservation.time.int", RESERVATION_TIME_INT);
        REGISTRATION_TIME_INT = get("registration.time.int", REGISTRATION_TIME_INT);
        REGISTRATION_TIME_INT_WEB = get("registration.time.int.web", REGISTRATION_TIME_INT_WEB);
        PAY_TIME_WEB_INT = get("pay.time.web.int", PAY_TIME_WEB_INT);
        PAY_TIME_INT = get("pay.time.int", PAY_TIME_INT);
		// Each millisecond timeout follows its minute setting above, unless its own key is present.
		// For example, reservation.time.int=5 alone sets RESERVATION_TIME to 300000.
		RESERVATION_TIME = get("reservation.time", 1000L * 60 * RESERVATION_TIME_INT);
		REGISTRATION_TIME = get("registration.time", 1000.0 * 60.0 * REGISTRATION_TIME_INT);
        REGISTRATION_TIME_WEB = get("registration.time.web", 1000L * 60 * REGISTRATION_TIME_INT_WEB);
		PAY_TIME_WEB = get("pay.time.web", 1000L * 60 * PAY_TIME_WEB_INT);
		PAY_TIME = get("pay.time", 1000L * 60 * PAY_TIME_INT);
		MAX_NUMBER_OF_TICKETS =
			get("max.number.of.tickets", MAX_NUMBER_OF_TICKETS);
		REPLACEMENT_CHARGE = get("replacement.charge", REPLACEMENT_CHARGE);
		MAIL_SERVER = get("mail.server", MAIL_SERVER);
		MAIL_SENDER = get("mail.sender", MAIL_SENDER);
		MAIL_SUBJECT = get("mail.subject", MAIL_SUBJECT);
		MAIL_MESSAGE = get("mail.message", MAIL_MESSAGE);
		COMPANY_NAME = get("company.name", COMPANY_NAME);
		AFFILIATION_ID = get("affiliation.id", AFFILIATION_ID);
		AFFILIATION_ADDR = get("affiliation.addr", AFFILIATION_ADDR);
        HTTP_PORT = get("http.port", HTTP_PORT);
        HTTPS_PORT = get("https.port", HTTPS_PORT);
        HOST = get("host", HOST);
		WEB_PAGE = get("web.page", WEB_PAGE);
		ARENA_VENUE = get("arena.venue", ARENA_VENUE);
		ARENA_TIME = get("arena.time", ARENA_TIME);
		ARENA_DEALER = get("arena.dealer", ARENA_DEALER);
		T_VIRTUAL_NAME = get("t.virtual.name", T_VIRTUAL_NAME);
		INTERREDES_NAME = get("interredes.name", INTERREDES_NAME);
		T_VIRTUAL_PWD = get("t.virtual.pwd", T_VIRTUAL_PWD);
		INTERREDES_PWD = get("interredes.pwd", INTERREDES_PWD);
		T_VIRTUAL_CLIENT_ID = get("t.virtual.clientID", T_VIRTUAL_CLIENT_ID);
		INTERREDES_CLIENT_ID =
			get("interredes.clientID", INTERREDES_CLIENT_ID);
		TYPE_MODE = get("type.mode", TYPE_MODE);
		ST_ID_COMPANY = get("st.idCompany", ST_ID_COMPANY);
		ST_ID_BRANCH = get("st.idBranch", ST_ID_BRANCH);
		ST_USER = get("st.user", ST_USER);
		ST_PWD = get("st.pwd", ST_PWD);
		ST_MERCHANT = get("st.merchant", ST_MERCHANT);
		ST_TP_OPERATION = get("st.tpOperation", ST_TP_OPERATION);
		ST_MERCHANT_3M = get("st.merchant.3m", ST_MERCHANT_3M);
		ST_AMEX = get("st.amex", ST_AMEX);

		SC_ID_COMPANY = get("sc.idCompany", SC_ID_COMPANY);
		SC_ID_BRANCH = get("sc.idBranch", SC_ID_BRANCH);
		SC_USER = get("sc.user", SC_USER);
		SC_PWD = get("sc.pwd", SC_PWD);
		SC_MERCHANT = get("sc.merchant", SC_MERCHANT);
		SC_TP_OPERATION = get("sc.tpOperation", SC_TP_OPERATION);
		SC_MERCHANT_3M = get("sc.merchant.3m", SC_MERCHANT_3M);
		SC_AMEX = get("sc.amex", SC_AMEX);
        
        SW_ID_COMPANY = get("sw.idCompany", SW_ID_COMPANY);
        SW_ID_BRANCH = get("sw.idBranch", SW_ID_BRANCH);
        SW_USER = get("sw.user", SW_USER);
        SW_PWD = get("sw.pwd", SW_PWD);
        SW_MERCHANT = get("sw.merchant", SW_MERCHANT);
        SW_TP_OPERATION = get("sw.tpOperation", SW_TP_OPERATION);
        SW_MERCHANT_3M = get("sw.merchant.3m", SW_MERCHANT_3M);
        SW_AMEX = get("sw.amex", SW_AMEX);
        
        SDW_USER = get("sdw.user", SDW_USER);
        SDW_PWD = get("sdw.pwd", SDW_PWD); 
        
        SD_KEY = get("sd.key", SD_KEY);
        SD_TP_OPERATION = get("sd.tpOperation", SD_TP_OPERATION);
        ST_KEY = get("st.key", ST_KEY);
        ST_URL = get("st.url", ST_URL);
        ST_QUERY_URL = get("st.query.url", ST_QUERY_URL);
        SD_URL = get("sd.url", SD_URL);
		
		con_user = get("con.user",con_user);
	 	con_password = get("con.password",con_password);
	 	con_host = get("con.host",con_host);
	 	con_port = get("con.port",con_port);
        con_sid = get("con.sid",con_sid);
        
        //Factor de Refund
        FACTOR=get("tfactor",FACTOR);
        
        TRACE_LEVEL= get("trace.level", TRACE_LEVEL);
		
        //Horario en el que se cierra el punto de venta
        POS_CLOSE_HOUR = get("pos.close.hour", POS_CLOSE_HOUR);
        ADD_WORKING_DAYS_DEPOSIT=get("add.working.days.deposit",
            ADD_WORKING_DAYS_DEPOSIT);
        ACOUNT_DEPOSIT = get("acount.deposit",ACOUNT_DEPOSIT);
        BANK_DEPOSIT = get("bank.deposit",BANK_DEPOSIT);
        TYPE_DEPOSIT = get("type.deposit",TYPE_DEPOSIT);
        BANK_ROUTINE = get("bank.routine",BANK_ROUTINE);
        PO_SOURCE_ACOUNT = get("po.source.acount",PO_SOURCE_ACOUNT);
        PO_TRANS_FILE_DIRECTORY = get("po.trans.file.directory",PO_TRANS_FILE_DIRECTORY);
        DEPOSITS_FOLDER = get("deposits.folder", DEPOSITS_FOLDER);
        DEPOSIT_CONFIRM_PASSWD = get("po.confirm.passwd", DEPOSIT_CONFIRM_PASSWD);
        
        //direccion para crear la pagina de boletos PRINCIPAL.
        PRINCIPAL_WEB_PAGE_PATH = get("principal.web.page.path",PRINCIPAL_WEB_PAGE_PATH);
        REFRESH_TIME_WEB_PAGE=get("refresh.time.web.page",REFRESH_TIME_WEB_PAGE);
        
        XML_FLASH_DIRECTORY = get("xml.flash.directory",XML_FLASH_DIRECTORY);
        REFRESH_TIME_XML_FLASH=get("refresh_time.xml.flash",REFRESH_TIME_XML_FLASH);
        
        MORELOS_PASSWD = get("morelos.passwd", MORELOS_PASSWD);
        COUPONS_DIRECTORY = get("coupons.directory", COUPONS_DIRECTORY);
        PAH_DIRECTORY = get("pah.directory", PAH_DIRECTORY);
        
         // Runs last so it sees the TRACE_LEVEL read above. A failure here is only printed and
         // does not abort initialization.
         try
         {
             Trace.Initialize(TRACE_LEVEL);
         }
         catch (Exception e)
         {
             e.printStackTrace();
         }

	}

	// Other Methods --------------------------------------------------------

	/**
	 * Adds an exception to the session's collection of exceptions.
	 * 
	 * @param session The user's session
	 * @param ex The exception to add to the user's session
	 */
	public static void AddExceptionToSession(HttpSession session, Exception ex)
	{
		// The attribute must be an ArrayList or missing. Any other type makes this cast throw
		// ClassCastException.
		ArrayList errors = (ArrayList)session.getAttribute(WT_ERRORS);

		// The list is created on first use. It is stored back with setAttribute so that a new list
		// actually reaches the session.
		if (errors == null)
		{
			errors = new ArrayList();
		}

		errors.add(ex);

		session.setAttribute(WT_ERRORS, errors);
	}

	/**
	 * Adds an exception to the user's session collection of exceptions.
	 * 
	 * @param request The web request
	 * @param ex The exception to add to the user's session
	 */
	public static void AddExceptionToSession(
		HttpServletRequest request,
		Exception ex)
	{
		// request.getSession() creates a session if none exists, so adding an error always leaves
		// the request with a session.
		ArrayList errors =
			(ArrayList)request.getSession().getAttribute(WT_ERRORS);

		if (errors == null)
		{
			errors = new ArrayList();
		}

		errors.add(ex);

		request.getSession().setAttribute(WT_ERRORS, errors);
	}

	/** Adds an exception to the user's session list exceptions.
	 * 
	 * @param request The web request
	 * @param ex The exception
     * @param onlyWTExceptions a flag that indicates Weather to add <tt>WTException</tt>'s
     * only, or to add ALL exceptions.
	 */
	public static void AddExceptionToSession(
		HttpServletRequest request,
		Exception ex,
		boolean onlyWTExceptions)
	{
		// The exception is added when filtering is off, or when it is a WTException.
		if (
			(!onlyWTExceptions)
				|| ((onlyWTExceptions) && (ex instanceof WTException)))
		{
			ArrayList errors =
				(ArrayList)request.getSession().getAttribute(WT_ERRORS);

			if (errors == null)
			{
				errors = new ArrayList();
			}

			errors.add(ex);

			request.getSession().setAttribute(WT_ERRORS, errors);
		}
	}

	/** Adds an exception to the user's session list exceptions.
	 * 
	 * @param request The web request
	 * @param ex The exception
     * @param exclude pipe-delimited strings to search for in the exception
     * message; if any of them is found the exception is not added
	 */
	public static void AddExceptionToSession(
		HttpServletRequest request,
		Exception ex,
		String exclude)
	{
		boolean includeIt = true;
		String message = ex.getMessage();
		// Each '|'-separated token is a plain substring to look for, not a pattern. An empty
		// exclude string yields no tokens, so the exception is always added. A null message or a
		// null exclude string throws NullPointerException.
		StringTokenizer tokens = new StringTokenizer(exclude, "|");
		String tk;

		Trace.Debug("mensaje de error: " + message);
		Trace.Debug("  excluir si contiene: " + exclude);
		// Stops at the first token found in the message. For example, "timeout|deadlock" drops any
		// message that contains either word.
		while (includeIt && tokens.hasMoreTokens())
		{
			tk = tokens.nextToken();
			if (message.indexOf(tk) >= 0)
			{
				includeIt = false;
			}
		}
		if (includeIt)
		{
			WTPreferences.AddExceptionToSession(request, ex);
		}
	}

	/**
	 * Adds a String to the session's collection of errors.
	 * 
	 * Review the use of this method and consider if it really is
	 * a good idea.  Rather try to change this to use exceptions.
	 * 
	 * @param request The web request
	 * @param message The String to add to the session collection
	 */
	public static void AddExceptionToSession(
		HttpServletRequest request,
		String message)
	{
		ArrayList errors =
			(ArrayList)request.getSession().getAttribute(WT_ERRORS);
		if (errors == null)
		{
			errors = new ArrayList();
		}
		// The error list can hold plain Strings as well as exceptions. Readers must not assume
		// every element is an Exception.
		errors.add(message);
		request.getSession().setAttribute(WT_ERRORS, errors);
	}

	/**
	 * Adds an Errror message for use in JSP error banners
	 */
	public static void AddErrorMessageToSession(
		HttpServletRequest request,
		String message)
	{
		ArrayList messages =
			(ArrayList)request.getSession().getAttribute(WT_MESSAGES);

		if (messages == null)
		{
			messages = new ArrayList();
		}

		// The "true," prefix marks an error and "false," marks an informational message. Only the
		// first comma separates the flag, because the message itself may contain commas.
		messages.add("true," + message);

		request.getSession().setAttribute(WT_MESSAGES, messages);
	}

	/**
	 * Adds an Message for use in the JSP error banners
	 * 
	 * @param request HTTP servlet request
	 * @param message the actual message 
	 */
	public static void AddMessageToSession(
		HttpServletRequest request,
		String message)
	{
		ArrayList messages =
			(ArrayList)request.getSession().getAttribute(WT_MESSAGES);

		if (messages == null)
		{
			messages = new ArrayList();
		}

		messages.add("false," + message);

		request.getSession().setAttribute(WT_MESSAGES, messages);
	}

	public static void RemoveMessagesFromSession(HttpServletRequest request)
	{
		request.getSession().removeAttribute(WT_MESSAGES);
	}

	public static void RemoveMessagesFromSession(HttpSession session)
	{
		session.removeAttribute(WT_MESSAGES);
	}

	public static void RemoveExceptionsFromSession(HttpServletRequest request)
	{
		request.getSession().removeAttribute(WT_ERRORS);
	}

	public static void RemoveExceptionsFromSession(HttpSession session)
	{
		session.removeAttribute(WT_ERRORS);
	}

	/**
	 * Gets the image full path
	 * 
	 * @param request, need it to know from where it is getting executed
	 * @param the kind of image: SPONSOR_BANNER, PRINT_TEMPLATE, EVENT, VENUE,
	 * VENUE_DESCRIPTION, VENUE_LEVEL, VENUE_ZONE, VENUE_SECTION
	 */
	public static String GetWTWebImagePath(
		ServletRequest request,
		int constant)
	{
		// Climbs three directory levels and then enters the admin context. With the defaults,
		// SPONSOR_BANER gives "../../../wt/uploadFiles/sponsor/".
		String path = "../../../" + CONTEXT_ADMIN + "/";

		switch (constant)
		{
			case SPONSOR_BANER :
				return path + SPONSOR_BANNER_FOLDER + "/";
			case PRINT_TEMPLATE :
				return path + PRINT_TEMPLATE_FOLDER + "/";
			case EVENT :
				return path + EVENT_FOLDER + "/";
			case VENUE :
				return path + VENUE_FOLDER + "/";
			case VENUE_DESCRIPTION :
				return path + VENUEDESCRIPTION_FOLDER + "/";
			case VENUE_LEVEL :
				return path + VENUELEVEL_FOLDER + "/";
			case VENUE_ZONE :
				return path + VENUEZONE_FOLDER + "/";
			case VENUE_SECTION :
				return path + VENUESECTION_FOLDER + "/";
			// BASICPATH and any unknown constant return only the base path, with no folder.
			default :
				return path;
		}
	}

	/**
	 * Gets the image full path
	 * 
	 * @param request, need it to know from where it is getting executed
	 * @param the kind of image: SPONSOR_BANNER, PRINT_TEMPLATE, EVENT, VENUE,
	 * VENUE_DESCRIPTION, VENUE_LEVEL, VENUE_ZONE, VENUE_SECTION
	 */
	public static String GetImagePath(ServletRequest request, int constant)
	{
		// Relative to one level up. With the defaults, EVENT gives "../uploadFiles/event/".
		String path = "../";

		switch (constant)
		{
			case SPONSOR_BANER :
				return path + SPONSOR_BANNER_FOLDER + "/";
			case PRINT_TEMPLATE :
				return path + PRINT_TEMPLATE_FOLDER + "/";
			case EVENT :
				return path + EVENT_FOLDER + "/";
			case VENUE :
				return path + VENUE_FOLDER + "/";
			case VENUE_DESCRIPTION :
				return path + VENUEDESCRIPTION_FOLDER + "/";
			case VENUE_LEVEL :
				return path + VENUELEVEL_FOLDER + "/";
			case VENUE_ZONE :
				return path + VENUEZONE_FOLDER + "/";
			case VENUE_SECTION :
				return path + VENUESECTION_FOLDER + "/";
			default :
				return path;
		}
	}

	public static boolean HasExceptions(HttpSession session)
	{
		boolean result = false;
		ArrayList errors = (ArrayList)session.getAttribute(WT_ERRORS);

		// An empty list counts the same as no list.
		if (errors != null && errors.size() > 0)
		{
			result = true;
		}

		return result;
	}

	public static String GetExceptionsAsString(HttpSession session)
	{
		String result = "";
		ArrayList errors = (ArrayList)session.getAttribute(WT_ERRORS);

		if (errors != null)
		{
			Object e;

			for (Iterator iter = errors.iterator(); iter.hasNext();)
			{
				e = iter.next();

				// Null entries are skipped. An exception contributes its message, and any other
				// object contributes its toString().
				if (e != null)
				{
					if (e instanceof Exception)
					{
						result += ((Exception)e).getMessage() + "\n";
					}
					else
					{
						result += e.toString() + "\n";
					}
				}//e <> null

			}//for iter

			// Each entry above adds a trailing newline before this call.
			result = StringUtil.Chop(result, 1);

		}

		return result;
	}
    
    public static String[] getRequestValues(HttpServletRequest request) {
        String[] values = new String[6];
        
        values[ORIGIN_URL_INDEX] = request.getRequestURI();
        // The host and ports come from configuration, not from the request. Only the URI and the
        // scheme are taken from the request itself.
        values[SERVER_NAME_INDEX] = HOST;
        // The port comes with its leading colon so it can be appended directly to the host. An
        // empty setting yields "" and leaves the URL without a port.
        values[HTTP_PORT_INDEX] = ("".equals(HTTP_PORT)?
            "":
            ":"+HTTP_PORT);
        values[HTTPS_PORT_INDEX] = ("".equals(HTTPS_PORT)?
            "":
            ":"+HTTPS_PORT);
        // Keeps the first path segment of the URI. For example, "/wtweb/compra/pago.jsp" gives
        // "/wtweb". A null URI or one without a slash after its first character, such as
        // "/pago.jsp", gives "".
        values[ROOT_INDEX] = ((values[ORIGIN_URL_INDEX]==null) ||
            (!(values[ORIGIN_URL_INDEX].indexOf("/", 1)>=0))?
            "":
            values[ORIGIN_URL_INDEX].substring(0,
                values[ORIGIN_URL_INDEX].indexOf("/", 1)));
        values[SCHEME_INDEX] = request.getScheme();
        
        return values;
    }
}
