/*
 * Manages one SQLite database holding a single TRACKPOINTS table, and copies its data and file out
 * to external storage. The inner DbHelper creates the schema through SQLiteOpenHelper, while the
 * outer class keeps that helper in mDbHelper, which close() sets to null and open() re-creates.
 * Most trackpoint and export methods check mDbHelper for null and return null or false when it is
 * closed. Both exporters read rows through getTrackPointTable. backupDatabase copies the raw
 * database file into getBackupPath() and records its name, and restoreDatabase copies a named file
 * from that directory back over the live database between close() and open(). Failures are caught
 * and shown with MessageBox rather than thrown to the caller.
 */
package de.pririvio.tec.android.mgt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Environment;
import android.text.TextUtils;

import de.pririvio.tec.android.v4.MessageBox;
import de.pririvio.tec.android.v4.TecSystemHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class DatabaseHelper {
	
	/**
	 * Debug Helper
	 */
	protected static String TAG = "DatabaseHelper";
	
	/**
	 * Application Context
	 */
	private Context mContext = null;
	
	/**
	 * Database Helper
	 */
	private DbHelper mDbHelper;
    
    /**
     * Token used for database export
     */
    public final static String STD_TOKEN = ";";
    
    /**
     * The last database backup name 
     */
    private String lastDatabaseBackupName = "";
	
    /**
     *  Database class for management of table, initialization, update and version handling 
     */
    public class DbHelper extends SQLiteOpenHelper {
		
        /**
         * Application Context
         */
		private Context mContext = null;
		
		/**
		 * Database Constants
		 */
		public static final String DATABASE_NAME = "mastergpstagger";
		/**
		 * SQLiteOpenHelper compares this with the version stored in the file to decide between
		 * onCreate and onUpgrade; integrityCheck compares the opened database with it again.
		 */
		public static final int DATABASE_VERSION = 1;
		
		// ---------------------------------------------------------------------
		
		/**
		 * Standard constructor
		 * 
		 * @param context Application's context
		 */
		DbHelper(Context context) {
			// The null factory selects the default cursor factory; the file is named after
			// DATABASE_NAME in the app's database directory.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.mContext = context;
		}

		/**
		 * Called when the database is created for the first time. This is where the
		 * creation of tables and the initial population of the tables should happen. 
		 * Will create all tables and initially fill them with default values.
		 * 
		 * @param db The database.
		 */
		@Override
		public void onCreate(SQLiteDatabase db){
			String table;
			
			//---------------------------------------------------------
			// Table Creation
			//---------------------------------------------------------
			
			//	Trackpoints Database Table
			table = DatabaseDefinition.CREATE_TABLE_TRACKPOINTS();
			// SQLiteOpenHelper runs onCreate on the first getReadableDatabase or
			// getWritableDatabase when the file does not exist yet, so this is the only place the
			// TRACKPOINTS table is created.
			db.execSQL(table);
		}
		
		/**
		 * Called when the database needs to be upgraded
		 * 
		 * @param db The database
		 * @param oldVersion The old database version
		 * @param newVersion The new database version
		 */
		@Override
        public void onUpgrade(	SQLiteDatabase db, 
        						int oldVersion, 
        						int newVersion){
		}
	}
    
    /**
     * Container used for members of the sqlite database
     */
    public class DbInfo
    {
    	public int mVersion;
    	public long mMaximumSize;
    	public long mPageSize;
    	public String mPath;
    	public boolean mInTransaction;
    	public boolean mIsDbLockedByCurrentThread;
    	public boolean mIsDbLockedByOtherThreads;
    	public boolean mIsOpen;
    	public boolean mIsReadOnly;
    	
    	/**
    	 * The -1, empty and false defaults are what callers see for any field getDbInfo did not
    	 * fill.
    	 */
    	public DbInfo()
    	{
    		mVersion = -1;
    		mMaximumSize = -1;
    		mPageSize = -1;
    		mPath = "";
    		mInTransaction = false;
    		mIsDbLockedByCurrentThread = false;
    		mIsDbLockedByOtherThreads = false;
    		mIsOpen = false;
    		mIsReadOnly = false;
    	}
    }
    
    // ---------------------------------------------------------------------
    
    /**
     * Standard Constructor
     * 
     * @param context Application Context
     */
    public DatabaseHelper(Context context) {
    	TecSystemHelper.tecLog.i(true, TAG, "DatabaseHelper");
    	this.mContext = context;
        // Constructing the helper does not open the file; the database is opened and created
        // lazily on the first getReadableDatabase or getWritableDatabase call.
        this.mDbHelper = new DbHelper(context);                             
    }
    
    /**
	 * Close function must be running to avoid a memory leak
	 */
	public void close(){
	    TecSystemHelper.tecLog.i(true, TAG, "Close");
	    if( this.mDbHelper != null ){
	    	// Setting the field to null afterwards is what open() tests, and what makes the
	    	// trackpoint and export methods return null or false until open() is called.
	    	this.mDbHelper.close();
	    	this.mDbHelper = null;
	    }
	}
	
	/**
	 * Open function must be running to access the database
	 */
	public void open() {
		// Only a closed instance gets a new helper, so repeated open() calls keep the existing
		// one.
		if( this.mDbHelper == null ){
	    	this.mDbHelper = new DbHelper(this.mContext);
	    }
	}
	
	/**
	 * Closes the helper, deletes the database file and, when deletion succeeds, installs a fresh
	 * helper whose next access recreates the empty table through onCreate; when deletion reports
	 * false, mDbHelper stays null and callers must call open().
	 */
	public boolean clearDatabase(){
		
		boolean result = false;
		
		try{
			//close db
			this.mDbHelper.close();
			this.mDbHelper = null;
			
			//delete it
			if( this.mContext.deleteDatabase(DbHelper.DATABASE_NAME) ){
				this.mDbHelper = new DbHelper(this.mContext);
				result = true;
			}
		}catch(Exception ex){
			// Calling this while closed makes the close() call above throw, which lands here and
			// returns false.
			MessageBox.showException(this.mContext, ex, null);
		}
		
		return result;
	}
	
	/**
	 * Returns false when the opened database reports a version other than DATABASE_VERSION (1), or
	 * when opening throws; for example a file stored with version 2 shows "Invalid DB Version.
	 * Need 1 got 2".
	 */
	public boolean integrityCheck(){
		boolean result = true;
		
		try{
			SQLiteDatabase db = this.mDbHelper.getReadableDatabase();
			
			if( db.getVersion() != DbHelper.DATABASE_VERSION ){
				result = false;
				MessageBox.show(this.mContext, 
						"Invalid DB Version. Need " + DbHelper.DATABASE_VERSION + " got " + db.getVersion(), 
						null);
			}
		}catch(Exception ex){
			MessageBox.showException(this.mContext, ex, null);
			result = false;
		}
		
		return result;
	}
	
	public boolean initializeDb(){
		boolean result = false;
		
		try{
			// Opening a readable database forces creation through onCreate on first use; the
			// version read only proves the connection works.
			SQLiteDatabase db = this.mDbHelper.getReadableDatabase();
			db.getVersion();
			result = true;
		}catch(Exception ex){
			MessageBox.showException(this.mContext, ex, null);
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Snapshot of properties of the readable database; null is returned when opening or reading
	 * any property throws.
	 */
	public DbInfo getDbInfo()
	{
		DbInfo dbinfo = null;  	
				
		try{
			dbinfo = new DbInfo();
			SQLiteDatabase db = this.mDbHelper.getReadableDatabase();
	        
	        dbinfo.mVersion = db.getVersion();
	        dbinfo.mMaximumSize = db.getMaximumSize();
	        dbinfo.mPageSize = db.getPageSize();
	        dbinfo.mPath = db.getPath();			
			dbinfo.mInTransaction = db.inTransaction();
			dbinfo.mIsDbLockedByCurrentThread = db.isDbLockedByCurrentThread();
			dbinfo.mIsOpen = db.isOpen();
			dbinfo.mIsReadOnly = db.isReadOnly();
					
		}catch(Exception ex){
            MessageBox.showException(this.mContext, ex, null);
            dbinfo = null;
        }
		
		return dbinfo;
	}
	
	// -----------------------------------------------------------------------------------------
    // Trackpoint Management
	// -----------------------------------------------------------------------------------------
	
	/**
	 * Get a distinct cursor for trackpoint table
	 */
	public Cursor getTrackPointTable(){
		// Returns a cursor over all columns and rows of TRACKPOINTS, already positioned on the
		// first row, or null when the helper is closed, the query throws or the table is empty. A
		// non-null cursor is owned by the caller and must be closed.
		Cursor ret = null;  
		
		try{
			if( this.mDbHelper == null ){
				ret = null;
			}else{
				SQLiteQueryBuilder build = new SQLiteQueryBuilder();
				build.setTables("TRACKPOINTS");
				ret = build.query(	this.mDbHelper.getReadableDatabase(), 
									null,
									null,
									null,
									null, 
									null, 
									null);
				if( ret == null ){
					ret = null;

				}else if( ret.moveToFirst() == false ){
						ret.close();
						ret = null;
				}
			}
			
		}catch(Exception ex){
			MessageBox.
				showException(this.mContext, ex, null);
			
			ret = null;
		}
		
		return ret;
	}
	
	/**
	 * Trackpoint Get
	 * @param index
	 */
	public Cursor getTrackPoint(Integer index){
		Cursor ret = null;  
        String filter = "";
        
        try{
	        if( this.mDbHelper == null ){
	        	ret = null;
	        	
	        }else{
	        	SQLiteQueryBuilder build = new SQLiteQueryBuilder();
	        	build.setTables("TRACKPOINTS");
	        	
				// The row id is concatenated straight into the WHERE clause, so index 5 gives
				// "_id=5".
				filter = "_id=" + index;
	        	
	        	ret = build.query(	this.mDbHelper.getReadableDatabase(), 
	        						null,
	        						filter,
	        						null,
	        						null, 
	        						null, 
	        						null);
	        	if( ret == null ){
	        		ret = null;
	        		
	        	}else if( ret.moveToFirst() == false ){
	        		ret.close();
	        		ret = null;
	        	}  
	        }
        }catch(Exception ex){
        	MessageBox.
    			showException(this.mContext, ex, null);
        	
        	ret = null;
		}
        
        return ret;
	}
	
	/**
	 * Loads the row with the given _id into a new TrackPoint by filling each of its default
	 * properties from the column with the same key; null is returned when the helper is closed, no
	 * row matches or reading throws.
	 */
	public DatabaseDefinition.TrackPoint getTrackPointObject(Integer index){
		DatabaseDefinition.TrackPoint ret = null;  
        String filter = "";
        
        try{
	        if( this.mDbHelper == null ){
	        	ret = null;
	        	
	        }else{
	        	SQLiteQueryBuilder build = new SQLiteQueryBuilder();
	        	build.setTables("TRACKPOINTS");
	        	
				filter = "_id=" + index;
	        	
	        	Cursor cur = build.query(	this.mDbHelper.getReadableDatabase(), 
	        								null,
	        								filter,
	        								null,
	        								null , 
	        								null, 
	        								null);
	        	if( cur == null ){
	        		ret = null;
	        		
	        	}else if( cur.moveToFirst() == false ){
	        		cur.close();
	        		ret = null;
	        		
	        	}else{
	        		ret = new DatabaseDefinition.TrackPoint();
            		// getColumnIndex returns -1 for a property key that has no column, and the
            		// getter then throws, which the catch below turns into a null result.
            		for( int i = 0; i < ret.properties.size(); i++ ){
            			DatabaseDefinition.Property property = ret.properties.get(i);
                		
            			// The declared property type selects which cursor getter reads the column.
            			if( property.GetType() == "TEXT" ){
                    		property.SetValue( cur.getString( cur.getColumnIndex(property.GetKey()) ) );
                    	}else if( property.GetType() == "INTEGER" ){
                    		property.SetValue( cur.getInt( cur.getColumnIndex(property.GetKey()) ) );
                    	}else if( property.GetType() == "DOUBLE" ){
                    		property.SetValue( cur.getDouble( cur.getColumnIndex(property.GetKey()) ) );
                    	}
            		}
            		
		        	cur.close();
	        	}  
	        }
        }catch(Exception ex){
        	MessageBox.
    			showException(this.mContext, ex, null);
        	
        	ret = null;
		}
        
        return ret;
	}
	
	/**
	 * Trackpoint Add
	 * 
	 * @param trackpoint
	 */
	public boolean addTrackPoint(DatabaseDefinition.TrackPoint trackpoint){
		// Builds ContentValues from the properties and inserts one row; true only when insert
		// returns a positive row id, since it returns -1 on failure.
		boolean result = false;
		
        try{
        	if( this.mDbHelper != null ){
        		SQLiteDatabase db = this.mDbHelper.getWritableDatabase();
        		ContentValues cv = new ContentValues();
        		
        		for( int i = 0; i < trackpoint.properties.size(); i++ ){
        			DatabaseDefinition.Property property = trackpoint.properties.get(i);
            		
            		// The condition leaves out the _id entry, so SQLite assigns the row id, and
            		// null values, so those columns take their table defaults.
            		if( ( property.GetKey() != "_id") &&
            			( property.GetValue() != null ) ){
            			cv.put( property.GetKey(), property.GetValue() );
                	}
        		}
        		
				TecSystemHelper.tecLog.i(true, TAG, "trackpoint insert performed");
				
				//Run Insert
	        	if( db.insert("TRACKPOINTS", null, cv) > 0 ){
	        		result = true;
					
		        }else{				
					result = false;
		        }	        	
        	}
        	
		}catch(Exception ex){
			
			MessageBox.
				showException(this.mContext, ex, null);
		}
        
		return result;
	}
	
	/**
	 * Trackpoint Update
	 * 
	 * @param trackpoint
	 */
	public boolean updateTrackPoint(DatabaseDefinition.TrackPoint trackpoint){
		boolean result = false;
		
        try{
        	if( this.mDbHelper != null ){
        		SQLiteDatabase db = this.mDbHelper.getWritableDatabase();
        		ContentValues cv = new ContentValues();
        		
        		for( int i = 0; i < trackpoint.properties.size(); i++ ){
        			DatabaseDefinition.Property property = trackpoint.properties.get(i);
            		
            		// Properties with null values are skipped, so this method cannot set a column
            		// back to NULL; the _id entry is written with its current value.
            		if( ( property.GetValue() != null ) ){
            			cv.put( property.GetKey(), property.GetValue() );
                	}
        		}
        		
				TecSystemHelper.tecLog.i(true, TAG, "trackpoint update performed");
				
				//Run Update
	        	if( db.update("TRACKPOINTS", 
	        				cv, 
	        				"_id" +
	        				"=" + trackpoint.getPropertyValueString("_id"), 
	        				null) > 0 ){
	        		result = true;
					
		        }else{				
					result = false;
		        }	        	
        	}
        	
		}catch(Exception ex){
			
			MessageBox.
				showException(this.mContext, ex, null);
		}
        
		return result;
	}
	
	public boolean removeTrackPoint(Integer index){
		boolean result = false; 
        
		try{	         		
	   	    if( this.mDbHelper != null ){
	     	   SQLiteDatabase db = this.mDbHelper.getWritableDatabase();
	     	   // delete returns the number of rows removed, so an id that matches no row yields
	     	   // false.
	     	   String where = "_id" + "=" + index;
	     	   
	     	   if( db.delete("TRACKPOINTS", where, null) > 0 ){
	     		   result = true;
	     	   }
	        }
		   		
		}catch(Exception ex){
			MessageBox.
				showException(this.mContext, ex, null);
		}
	   	    
		return result;
	}
	
	// -----------------------------------------------------------------------------------------
	
	/**
	 *  Common Conversion Features
	 */
	
	public static String getStringFromStringList(List<String> array_of_strings, String token){
		String return_string;
        int x;
		try{ 
        	return_string = "";
        	
       		// Each element is followed by the token, so ["a","b"] with ";" gives "a;b;" and an
       		// empty list gives "".
       		for( x = 0; x < array_of_strings.size(); x++){
       			return_string = return_string + array_of_strings.get(x) + token;  
        	}
       		
       }catch(Exception ex){
    	   // Any exception, such as a null list, replaces the result with the exception message
    	   // instead of a partial string.
    	   return_string = ex.getMessage();     
       }
        
       return return_string;
	}
	
	/**
	 * Same joining as the string list variant; a null element fails in Integer.toString and the
	 * exception message is returned instead.
	 */
	public static String getStringFromIntegerList(List<Integer> array_of_integers, String token){
		String return_string;
        int x;
		try{ 
        	return_string = "";
        	
       		for( x = 0; x < array_of_integers.size(); x++){
       			return_string = return_string + Integer.toString(array_of_integers.get(x)) + token;  
        	}
       		
       }catch(Exception ex){
    	   return_string = ex.getMessage();     
       }
        
       return return_string;
	}
	
	/**
	 * StringTokenizer treats every character of token as a delimiter and skips empty fields, so
	 * "a;;b;" with ";" gives ["a","b"], the inverse of the trailing-token join above.
	 */
	public static List<String> getStringListFromString(String src_string, String token){
		StringTokenizer strtok = new StringTokenizer(src_string, token);
    	List<String> list_of_strings = new ArrayList<String>();
    	    
    	while( strtok.hasMoreTokens() ){
    		list_of_strings.add(strtok.nextToken());
    	}
    	
    	return list_of_strings;
	}
	
	/**
	 * Integer.valueOf throws NumberFormatException for a non-numeric field, and this method does
	 * not catch it.
	 */
	public static List<Integer> getIntegerListFromString(String src_string, String token){
		StringTokenizer strtok = new StringTokenizer(src_string, token);
    	List<Integer> list_of_integers = new ArrayList<Integer>();
    	    
    	while( strtok.hasMoreTokens() ){
    		list_of_integers.add( Integer.valueOf( strtok.nextToken() ) );
    	}
    	
    	return list_of_integers;
	}
	
	/**
	 * Array form of the list join; each element is followed by the token, including the last.
	 */
	public static String getStringFromArray(String[] array_of_strings, String token){
		String return_string;
        int x;
		try{ 
        	return_string = "";
        	
       		for( x = 0; x < array_of_strings.length; x++){
       			return_string = return_string + array_of_strings[x] + token;  
        	}
       		
       }catch(Exception ex){
    	   return_string = ex.getMessage();     
       }
        
       return return_string;
	}
	
	/**
	 * A null array element fails while unboxing and the exception message is returned instead.
	 */
	public static String getStringFromArray(Integer[] array_of_integers, String token){
		String return_string;
        int x;
		try{ 
        	return_string = "";
        	
       		for( x = 0; x < array_of_integers.length; x++){
       			return_string = return_string + Integer.toString(array_of_integers[x]) + token;  
        	}
       		
       }catch(Exception ex){
    	   return_string = ex.getMessage();     
       }
        
       return return_string;
	}
	
	/**
	 * Same tokenizing as getStringListFromString, returned as an array sized to the token count.
	 */
	public static String[] getStringToStringArray(String src_string, String token){
		StringTokenizer strtok = new StringTokenizer(src_string, token);   
    	List<String> list_of_strings = new ArrayList<String>();
    	    
    	while( strtok.hasMoreTokens() ){
    		list_of_strings.add(strtok.nextToken());
    	}
    	
    	return list_of_strings.toArray(new String[list_of_strings.size()]);
	}
	
	/**
	 * Non-numeric tokens throw NumberFormatException to the caller.
	 */
	public static Integer[] getStringToIntegerArray(String src_string, String token){
		StringTokenizer strtok = new StringTokenizer(src_string, token);
    	List<Integer> list_of_integers = new ArrayList<Integer>();
    	    
    	while( strtok.hasMoreTokens() ){
    		list_of_integers.add( Integer.valueOf( strtok.nextToken() ) );
    	}
    	
    	return list_of_integers.toArray(new Integer[list_of_integers.size()]);
	}
	
	// -----------------------------------------------------------------------------------------
	
	public void importDatabase(){
	}
	
	public void exportDatabase()
	{
		// STORAGE_AVAILABLE is the only state that attempts the export; any other state shows the
		// not-available message.
		if( TecSystemHelper.getExternalStorageState() ==
			TecSystemHelper.STORAGE_AVAILABLE)
		{
			// The XML export targets a fixed mastergpstagger directory under external storage,
			// while exportGPX and backupDatabase use getBackupPath().
			File sd_path = new File(Environment.getExternalStorageDirectory() + "/mastergpstagger");
			//set filename
			String filename_suffix = "-" + TecSystemHelper.getDateTimeString() + ".xml";
			
			// The file is named after DATABASE_NAME plus "-", the date-time string and ".xml".
			if( exportDatabase(sd_path, DbHelper.DATABASE_NAME + filename_suffix) == false ){
				MessageBox.show(this.mContext, this.mContext.getString(R.string.str_backup_backup_checks_failed), null);
		    }else{				
		    	MessageBox.show(this.mContext, this.mContext.getString(R.string.str_backup_backup_done), null);
		    }
		}else{
			 MessageBox.show(this.mContext, this.mContext.getString(R.string.str_backup_storage_notavail), null);
		}
	}
	
	public void exportGPX()
	{
		if( TecSystemHelper.getExternalStorageState() ==
			TecSystemHelper.STORAGE_AVAILABLE)
		{
			// GPX files go into the same package-named directory as database backups.
			File sd_path = new File(this.getBackupPath());
			//set filename
			String filename_suffix = "-" + TecSystemHelper.getDateTimeString() + ".gpx";
			
			// The file name is DATABASE_NAME plus "-", the date-time string and ".gpx".
			if( exportGPX(sd_path, DbHelper.DATABASE_NAME + filename_suffix) == false ){
				MessageBox.show(this.mContext, this.mContext.getString(R.string.str_backup_backup_checks_failed), null);
		    }else{				
		    	MessageBox.show(this.mContext, this.mContext.getString(R.string.str_backup_backup_done), null);
		    }
		}else{
			 MessageBox.show(this.mContext, this.mContext.getString(R.string.str_backup_storage_notavail), null);
		}
	}
	
	/**
	 * String.format fills each %s in the templates below; each waypoint element is assembled from
	 * these pieces on a single output line.
	 */
	private static final	String	GPX_XML_START = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>";
	
	private static final String	GPX_START = "<gpx version=\"1.1\" creator=\"Master Geo Tagger\">";
	
	private static final String	GPX_METADATA_START = "<metadata>";
	private static final String	GPX_METADATA_END = "</metadata>";
	
	/**
	 * Latitude and longitude are inserted as the cursor's string form of tp_lat and tp_lon.
	 */
	private static final String	GPX_WPT_START = "<wpt lat=\"%s\" lon=\"%s\">";
	private static final String	GPX_WPT_END = "</wpt>";
	
	private static final String	GPX_EXTENSIONS_START = "<extensions>";
	private static final String	GPX_EXTENSIONS_END = "</extensions>";
	
	/**
	 * Standard GPX child elements of a waypoint; the comment element is given the row id.
	 */
	private static final String	GPX_ATTRIB_TIME = "<time>%s</time>";
	private static final String	GPX_ATTRIB_ALT = "<ele>%s</ele>";
	private static final String	GPX_ATTRIB_NAME = "<name>%s</name>";
	private static final String	GPX_ATTRIB_CMT = "<cmt>%s</cmt>";
	
	/**
	 * These tags are written inside the waypoint's extensions element and carry the remaining
	 * trackpoint columns.
	 */
	private static final String	GPX_EXT_LOCALTIME = "<localtime>%s</localtime>";
	private static final String	GPX_EXT_TIMEZONE = "<timezone>%s</timezone>";
	private static final String	GPX_EXT_BEARING = "<bearing>%s</bearing>";
	private static final String	GPX_EXT_ACCURACY = "<accuracy>%s</accuracy>";
	private static final String	GPX_EXT_SPEED = "<speed>%s</speed>";
	
	private static final String	GPX_END = "</gpx>";
	
	/**
	 * Writes every trackpoint as a GPX waypoint to path/filename, creating the directory and file
	 * as needed; true only when the whole document including the closing gpx tag was written.
	 */
	public boolean exportGPX(File path, String filename)
	{
		boolean result = false;
		
		if( this.mDbHelper != null )
		{			
			try{
				FileOutputStream fos;
				String line;
				Cursor cur;
				String col_time;
				String col_name;
				String col_alt;
				String col_cmt;
				String col_time_loc;
				String col_time_tz;
				String col_lat;
				String col_bea;
				String col_spe;
				String col_acc;
				// Each line ends with the platform line separator.
				String eol = System.getProperty("line.separator");
				
				File sd_storage = new File(path, filename);
				
				//create path if necessary
				path.mkdirs();
				//create desired file if necessary
				sd_storage.createNewFile();
				
				//export new content
				fos = new FileOutputStream(sd_storage);
				
				// General GPX Parameters
				fos.write( (GPX_XML_START + eol).getBytes() );			
				// The header, gpx start and an empty metadata element are written before any rows
				// are read.
				fos.write( (GPX_START + eol).getBytes() );
				
				//Meta Data
				fos.write( GPX_METADATA_START.getBytes() );			
				fos.write( (GPX_METADATA_END + eol).getBytes() );
				
				//get all db rows		
				cur = this.getTrackPointTable();
				
				//if cursor available
				if( cur != null ){
					
						//move to the first one
						if( cur.moveToFirst() ){
						
							//write all data objects
							do{
								//format data
								col_lat		= String.format(GPX_WPT_START, 
														cur.getString(cur.getColumnIndex("tp_lat")) , 
														cur.getString(cur.getColumnIndex("tp_lon")));
								// A NULL column is read as null, which String.format writes as the
								// text "null".
								col_time	= String.format(GPX_ATTRIB_TIME, 
														cur.getString(cur.getColumnIndex("tp_time_utc")));
								col_alt		= String.format(GPX_ATTRIB_ALT, 
														cur.getString(cur.getColumnIndex("tp_alt")));
								// Only the note is HTML-encoded; it is the only free-text column,
								// and encoding keeps characters such as < and & from breaking the
								// XML.
								col_name	= String.format(GPX_ATTRIB_NAME, 
														TextUtils.htmlEncode(String.valueOf(cur.getString(cur.getColumnIndex("tp_note")))));
								col_cmt		= String.format(GPX_ATTRIB_CMT, 
														cur.getString(cur.getColumnIndex("_id")));
								col_time_loc= String.format(GPX_EXT_LOCALTIME, 
														cur.getString(cur.getColumnIndex("tp_time_loc")));
								col_time_tz	= String.format(GPX_EXT_TIMEZONE, 
														cur.getString(cur.getColumnIndex("tp_time_tz")));
								col_bea		= String.format(GPX_EXT_BEARING, 
														cur.getString(cur.getColumnIndex("tp_bea")));
								col_acc		= String.format(GPX_EXT_ACCURACY, 
														cur.getString(cur.getColumnIndex("tp_acc")));
								col_spe		= String.format(GPX_EXT_SPEED, 
														cur.getString(cur.getColumnIndex("tp_spe")));								
								
								//inside data element
								line =   	col_lat + 
											col_time + 
											col_alt + 
											col_name + 
											col_cmt + 
											GPX_EXTENSIONS_START +
											col_time_loc + 
											col_time_tz + 
											col_bea + 
											col_acc + 
											col_spe +
											GPX_EXTENSIONS_END + 
											GPX_WPT_END +
											eol; 
								 
								//write line
								fos.write( line.getBytes() );
								
							}while(cur.moveToNext());
						}
						
						//close cursor
						cur.close();
												
						// The closing tag is written only on the cursor path, so success depends
						// on getTrackPointTable returning a cursor.
						fos.write( (GPX_END + eol).getBytes() );
						
						//close stream
						fos.close();
						
						//results
						result = true;
				
				//cursor problem
				}else{
					// An empty table also yields a null cursor, so it shows this message and
					// returns false, leaving a file that holds only the header.
					MessageBox.show(this.mContext, this.mContext.getString(R.string.str_export_trackpoints_table_failed), null);
					fos.close();
				}
				
			}catch( Exception ex){
				MessageBox.showException(this.mContext, ex, null);
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * The header declares UTF-8, the platform default charset that getBytes() below uses.
	 */
	private static final String XML_BEGIN = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	/**
	 * The database element carries the name and stored version; the table element lists the
	 * cursor's column names joined by STD_TOKEN.
	 */
	private static final String EXPORT_DATABASE_BEGIN = "<database name=\"%s\" version=\"%s\">";
	private static final String EXPORT_DATABASE_END = "</database>";
	private static final String EXPORT_TABLE_BEGIN = "  <table name=\"%s\" columns=\"%s\">";
	private static final String EXPORT_TABLE_END = "  </table>";
	/**
	 * A row holds the column values separated by STD_TOKEN with a trailing token before the
	 * closing tag.
	 */
	private static final String EXPORT_ROW_BEGIN = "    <row>";
	private static final String EXPORT_ROW_END = "</row>";
	
	/**
	 * Writes the TRACKPOINTS table as XML to path/filename; returns false when the helper is
	 * closed, the table yields no cursor (which includes an empty table) or any step throws.
	 */
	public boolean exportDatabase(File path, String filename){
		if( this.mDbHelper == null ){
			return false;
		}else{
			
			try{
				FileOutputStream fos;
				String line;
				String eol = System.getProperty("line.separator");
				
				File sd_storage = new File(path, filename);
				
				//create path if necessary
				path.mkdirs();
				//create desired file if necessary
				sd_storage.createNewFile();
				
				//export new content
				fos = new FileOutputStream(sd_storage);
				
				//write header
				fos.write( DatabaseHelper.XML_BEGIN.getBytes() );
				// XML_BEGIN has no line separator, so this database element follows it on the same
				// line; reading the version opens the database if needed.
				fos.write( (String.format( DatabaseHelper.EXPORT_DATABASE_BEGIN,
												DbHelper.DATABASE_NAME, 
												String.valueOf(this.mDbHelper.getReadableDatabase().getVersion())
												) + eol).getBytes() );
				
				//get all trackpoints rows		
				Cursor trackpoint_cursor = this.getTrackPointTable();
				
				//if cursor available
				if( trackpoint_cursor != null ){
					//write trackpoint table header
					line = DatabaseHelper.getStringFromArray(trackpoint_cursor.getColumnNames(), STD_TOKEN);
					
					// The columns attribute comes from the cursor's column order with a trailing
					// ";", for example "_id;tp_lat;".
					fos.write( (String.format( DatabaseHelper.EXPORT_TABLE_BEGIN,
							"TRACKPOINTS", line
							) + eol).getBytes() );
					
					//write all data objects
					for( int i = 0; i < trackpoint_cursor.getCount(); i++){
						// Rows are visited by absolute position 0 to getCount()-1, independent of
						// the cursor already sitting on the first row.
						trackpoint_cursor.moveToPosition(i);
						line = DatabaseHelper.EXPORT_ROW_BEGIN;
						
						//Create a new trackpoint object
						DatabaseDefinition.TrackPoint trackpoint = new DatabaseDefinition.TrackPoint();
						
						//read each column / property and take the key for the following
						for( int x = 0; x < trackpoint.properties.size(); x++ ){
							// The row values follow the property order of a fresh TrackPoint, read
							// by key, while the header lists the cursor's own column order.
							DatabaseDefinition.Property property = trackpoint.properties.get(x);
							
							if( x == 0 ){
		        				// String.valueOf turns a NULL column into "null" before HTML
		        				// encoding, so the exported value is the text "null".
		        				line = line + TextUtils.htmlEncode(String.valueOf(trackpoint_cursor.getString(trackpoint_cursor.getColumnIndex(property.GetKey()))));
		        			}else{
		        				// Two values 1 and 48.1 end up as "    <row>1;48.1;</row>" once
		        				// the closing token and tag are appended.
		        				line += STD_TOKEN + TextUtils.htmlEncode(String.valueOf(trackpoint_cursor.getString(trackpoint_cursor.getColumnIndex(property.GetKey()))));	
		        			}
		        		}
						
						//Close the line
						line = line + STD_TOKEN + DatabaseHelper.EXPORT_ROW_END + eol;
						
						//Write the data 
						fos.write( line.getBytes() ); 	
					}
					
					//close trackpoint table footer
					line = DatabaseHelper.EXPORT_TABLE_END;
					
					// The table closes before the database element, keeping the nesting database,
					// table, row.
					fos.write( (line + eol).getBytes() );
					
					//close cursor
					trackpoint_cursor.close();
						
					//write all collected data
					fos.write( (DatabaseHelper.EXPORT_DATABASE_END + eol).getBytes() );	
				}else{
					MessageBox.show(this.mContext, this.mContext.getString(R.string.str_export_trackpoints_table_failed), null);
					fos.close();
					return false;
				}
				
				//finish all streams
				fos.flush();
				// Reached only after the cursor branch wrote the closing database tag.
				fos.close();
			
			}catch(Exception ex){
				MessageBox.showException(this.mContext, ex, null);
				return false;
			}
			
			return true;
		}
	}
	
	/**
	 * Name of the file copied by the most recent backupDatabase call, or "" before any call; the
	 * form restoreDatabase expects as its argument.
	 */
	public String getLastDatabaseBackupName(){
		return this.lastDatabaseBackupName;
	}
	
	/**
	 * Builds the external storage root plus "/" plus the app's package name from the context; the
	 * directory is not created here.
	 */
	public String getBackupPath()
	{
		File sd  = Environment.getExternalStorageDirectory();
		String sd_path = sd.getAbsolutePath();
		
		String packagename = this.mContext.getPackageName();
		// Used by exportGPX, backupDatabase and restoreDatabase, so backups and restores look in
		// the same directory.
		String backupDBPath = sd_path +
								"/" +
								packagename;
		
		return backupDBPath;
		
	}
	
	/**
	 * Copies the raw database file into getBackupPath() under DATABASE_NAME plus "-" plus the
	 * date-time string, without extension; returns false when storage cannot be written or a step
	 * throws.
	 */
	public boolean backupDatabase(){
		
		try{
		    File sd  = Environment.getExternalStorageDirectory();
		    
			String filename_suffix = "-" + TecSystemHelper.getDateTimeString();
			String dbname = DbHelper.DATABASE_NAME;
			String dbBackupName = DbHelper.DATABASE_NAME + filename_suffix;
			
		    // If external storage cannot be written, nothing is copied and the method returns false.
		    if (sd.canWrite()) {
		        String backupDBPath = getBackupPath();
		        
		        //create target directory if necessary
		        File backupDBCreator = new File(backupDBPath);
		        backupDBCreator.mkdirs();
		   
		        File currentDB = this.mContext.getDatabasePath(dbname);
		        File backupDB = new File(backupDBPath, dbBackupName);
		        
		        // The name is recorded before the existence check, so it is set even when no
		        // database file exists and nothing is copied.
		        this.lastDatabaseBackupName = dbBackupName; 

		        // A missing database file is not an error: nothing is copied and the method still
		        // returns true.
		        if( currentDB.exists()){
		            FileInputStream dbOldStream = new FileInputStream(currentDB);
		            FileOutputStream dbNewStream = new FileOutputStream(backupDB);
		            FileChannel src = dbOldStream.getChannel();
		            FileChannel dst = dbNewStream.getChannel();
		            // Asks the destination channel for src.size() bytes starting at offset 0 of
		            // the new file.
		            dst.transferFrom(src, 0, src.size());
		            dbOldStream.close();
		            dbNewStream.close();
		        }
		    }else{
		    	return false;
		    }
		    
		}catch(Exception ex){
            MessageBox.showException(this.mContext, ex, null);
            return false;
        }
		
		return true;
	}
	
	/**
	 * Overwrites the live database file with a file of the given name from getBackupPath(), then
	 * re-creates the helper; the name is typically one returned by getLastDatabaseBackupName.
	 */
	public boolean restoreDatabase(String database_name){
		
		try{
			String dbname = DbHelper.DATABASE_NAME;
			
	        String sourceDBPath = this.getBackupPath();

	        File sourceDB = new File(sourceDBPath, database_name);
	        // getDatabasePath resolves the same file SQLiteOpenHelper opens for DATABASE_NAME.
	        File restoreDB = this.mContext.getDatabasePath(dbname);
	        
	        //close database
	        close();

	        // A missing backup file throws here after close(); the exception path opens the
	        // database again before it returns false.
	        FileInputStream dbSourceStream = new FileInputStream(sourceDB);
            // Opening this stream truncates the live database file, which is why close() ran first
            // so no open connection still uses it.
            FileOutputStream dbRestoreStream = new FileOutputStream(restoreDB);
            FileChannel src = dbSourceStream.getChannel();
            FileChannel dst = dbRestoreStream.getChannel();
            // The inner finally closes both streams even when the transfer throws, before the
            // outer catch handles the failure.
            try{
            	dst.transferFrom(src, 0, src.size());
            }finally{
            	dbSourceStream.close();
            	dbRestoreStream.close();
            }
					    
	        //open database
            open();	        
		    
		}catch(Exception ex){
            MessageBox.showException(this.mContext, ex, null);
            // Re-creating the helper here leaves the object usable after a failed restore,
            // whatever state the target file is in.
            open();
            return false;
        }
		
		return true;
	}
	
}
