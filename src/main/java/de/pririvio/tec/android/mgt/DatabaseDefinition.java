/*
 * Describes database records as ordered lists of Property column definitions and builds the SQLite
 * table schema from them. A TrackPoint constructor fills its inherited properties list,
 * CREATE_TABLE_TRACKPOINTS walks that list to build the CREATE TABLE statement, and RecordBase
 * moves values between the list and either a Cursor row or callers, looked up by column key. Each
 * Property keeps its current value as a String, so the typed getters and setters convert through
 * text on every access. The properties list is shared state and must be filled, as the TrackPoint
 * constructor does, before any RecordBase method runs.
 */
package de.pririvio.tec.android.mgt;

import android.content.Context;
import android.database.Cursor;

import de.pririvio.tec.android.v4.MessageBox;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseDefinition {
    // Main guideline:
    // Table columns:
    // - Primary key: underscore followed by abbreviation for table name,
    //   then underscore and column name
    //   e.g. _id if the primary key is an databae intrinsic id
    // - All other columns: abbreviation of table name, followed by underscore
    //   and column name
    // - Reference to other tables: foreign key column has the same name as the
    //   primary key column of the table, for which the foreign key column is now
    //   referring to.

    public static final boolean DO_LOG_DEBUG = true;

    public static final String FIELD_TYPE_DELIM = "!";
    public static final String FIELD_TYPE_DELIM_ID = ":";

  
    /**
     * Table name used by CREATE_TABLE_TRACKPOINTS; the column definitions come from the TrackPoint
     * property list.
     */
    public static final String TABLE_TRACKPOINTS = "TRACKPOINTS";

    
    public static final String LANGUAGES = "STR_LANGUAGES";
    public static final String DEFAULT_LANGUAGES = "STR_DEFAULT_LANGUAGE";

    // Internal Value for new records
    public static final Integer NEW_TRACKPOINT_ID = -1;
    
   //  Field type defines
    public final static int FIELD_TYPE_SINGLE_VALUE = 0;
    public final static int FIELD_TYPE_MULTI_VALUE = 1;
    public final static int FIELD_TYPE_DATETIME_VALUE = 2;
    public final static int FIELD_TYPE_BOOLEAN_VALUE = 3;
    public final static int FIELD_TYPE_DOUBLE_VALUE = 4;
    public final static int FIELD_TYPE_INTEGER_VALUE = 5;
    
    /**
     * Base for record types; a subclass must assign properties before use, because every method
     * here iterates that list and a null list throws NullPointerException.
     */
    public static class RecordBase
    {
      /**
       * Ordered column list; its order is the column order of the generated CREATE TABLE statement
       * and the order in which fromCursor fills values.
       */
      public List<Property> properties = null;

      /**
       * Returns the raw text of the first property whose key matches, or null when no key matches
       * or the value is unset. Keys are compared with ==, so the argument must be the same String
       * object the Property holds, such as a TrackPoint C_ constant.
       */
      public String getPropertyValueString(String key)
      {
          String ret_val = null;
          for (int i=0; i<properties.size(); i++)
          {
              Property prop = properties.get(i);
              if (prop.mKey == key)
              {
                  ret_val = prop.mSvalue;
                  break;
              }
          }
          return ret_val;
      }

      /**
       * Same lookup as getPropertyValueString, parsed with Integer.valueOf; a missing key returns
       * null, but a stored "12.5" or null throws NumberFormatException.
       */
      public Integer getPropertyValueInteger(String key)
      {
          Integer ret_val = null;
          for (int i=0; i<properties.size(); i++)
          {
              Property prop = properties.get(i);
              if (prop.mKey == key)
              {
                  ret_val = Integer.valueOf(prop.mSvalue);
                  break;
              }
          }
          return ret_val;
      }

      /**
       * Same lookup, parsed with Double.valueOf; a stored "47.1" gives 47.1, a stored null throws
       * NullPointerException, and a missing key returns null.
       */
      public Double getPropertyValueDouble(String key)
      {
          Double ret_val = null;
          for (int i=0; i<properties.size(); i++)
          {
              Property prop = properties.get(i);
              if (prop.mKey == key)
              {
                  ret_val = Double.valueOf(prop.mSvalue);
                  break;
              }
          }
          return ret_val;
      }

      /**
       * Sets the value of every property whose key matches by reference; unlike the getters there
       * is no break, so duplicate keys all change, and an unknown key changes nothing.
       */
      public void setPropertyValue(String key, String value)
   {
          for (int i=0; i<properties.size(); i++)
          {
              Property prop = properties.get(i);
              if (prop.mKey == key)
              {
                  prop.mSvalue = value;
                  // Stores back the same object already in the list; the assignment above has
                  // already changed it.
                  properties.set(i, prop);
              }
          }
      }
      
      /**
       * Stores the integer as text; a null argument goes through String.valueOf(Object) and is
       * stored as the text "null", not as null.
       */
      public void setPropertyValue(String key, Integer value)
      {
             for (int i=0; i<properties.size(); i++)
             {
                 Property prop = properties.get(i);
                 if (prop.mKey == key)
                 {
                     prop.mSvalue = String.valueOf(value);
                     properties.set(i, prop);
                 }
             }
      }
             
      /**
       * Double form; 3.0 is stored as "3.0" and null as "null".
       */
      public void setPropertyValue(String key, Double value)
      {
             for (int i=0; i<properties.size(); i++)
             {
                 Property prop = properties.get(i);
                 if (prop.mKey == key)
                 {
                     prop.mSvalue = String.valueOf(value);
                     properties.set(i, prop);
                 }
             }
      }

      /**
       * Long form; same conversion rules as the Integer overload.
       */
      public void setPropertyValue(String key, Long value)
      {
             for (int i=0; i<properties.size(); i++)
             {
                 Property prop = properties.get(i);
                 if (prop.mKey == key)
                 {
                     prop.mSvalue = String.valueOf(value);
                     properties.set(i, prop);
                 }
             }
      }
      
      /**
       * Float form; 1.5f is stored as "1.5".
       */
      public void setPropertyValue(String key, Float value)
      {
             for (int i=0; i<properties.size(); i++)
             {
                 Property prop = properties.get(i);
                 if (prop.mKey == key)
                 {
                     prop.mSvalue = String.valueOf(value);
                     properties.set(i, prop);
                 }
             }
      }
      
      /**
       * Copies one cursor row into the properties by column name and closes the cursor on success
       * and on failure. Returns false for a null cursor or when any read throws, for example when
       * getColumnIndex returns -1 for a column the query did not select; properties filled before
       * the failure keep their new values.
       */
      public Boolean fromCursor(Context ctx, Cursor cursor)
      {
          Boolean ret_val = false;
          try
          {
              if (cursor != null) {
                  ret_val = true;
                  // Only a multi-row result is repositioned; with exactly one row the cursor is
                  // read where the caller left it, so the caller must already have moved it onto
                  // that row.
                  if (cursor.getCount() >= 2) {
                      MessageBox.show(ctx, "More than one Record found!", null);
                      // After the warning the first row is used and the other rows are ignored.
                      cursor.moveToFirst();
                  }
                  for (int i = 0; i < properties.size(); i++) {
                      Property prop = properties.get(i);
                      prop.SetValue(cursor.getString(cursor.getColumnIndex(prop.mKey)));
                      properties.set(i, prop);
                  }
                  // Because the cursor is closed here the caller must not use it afterwards;
                  // fromCursorWithoutClose keeps it open.
                  cursor.close();
              }
          }
          catch (Exception ex)
          {
              if (cursor != null)
              {
                  cursor.close();
              }
              ret_val = false;
          }
          return ret_val;
      }

        /**
         * Same read as fromCursor but leaves the cursor open, so the caller can keep iterating
         * rows and stays responsible for closing it, also when false is returned.
         */
        public Boolean fromCursorWithoutClose(Context ctx, Cursor cursor)
        {
            Boolean ret_val = false;
            try
            {
                if (cursor != null) {
                    ret_val = true;
                    if (cursor.getCount() >= 2) {
                        MessageBox.show(ctx, "More than one Record found!", null);
                        cursor.moveToFirst();
                    }
                    for (int i = 0; i < properties.size(); i++) {
                        Property prop = properties.get(i);
                        prop.SetValue(cursor.getString(cursor.getColumnIndex(prop.mKey)));
                        properties.set(i, prop);
                    }
                }
            }
            catch (Exception ex)
            {
                ret_val = false;
            }
            return ret_val;
        }

    }
    
    /**
     * One column definition: key, SQL type, constraint text, optional header and alternate key,
     * plus the current value held as a String.
     */
    public static class Property
    {
        public static final String TYPE_TEXT = "TEXT";
        public static final String TYPE_INTEGER = "INTEGER";
        public static final String TYPE_DOUBLE = "DOUBLE";
        
        /**
         * Bit flags combined with | and turned by the constructors into SQL column constraints.
         */
        public static final int NULL = 0x00000002;
        public static final int NOT_NULL = 0x00000004;
        public static final int PRIMARY_KEY = 0x00000008;
        public static final int AUTOINCREMENT = 0x00000010;
        /**
         * Gets a leading space plus one keyword per set flag, so it stays empty when no flag is
         * set.
         */
        private String mDB_CREATE_OPTIONS = "";
        
        private String mKey = "";
        private String mAlternateKey = "";
        private String mType = "";
        
        /**
         * Null until a value is assigned; fromCursor stores an SQL NULL column as null here.
         */
        private String mSvalue = null; 
        
        private String mHeader = "";
        
        /**
         * Flags are appended in a fixed order regardless of how they were combined: NOT_NULL |
         * PRIMARY_KEY | AUTOINCREMENT (0x1C) yields " NOT NULL PRIMARY KEY AUTOINCREMENT". Setting
         * both NULL and NOT_NULL writes both words.
         */
        public Property (String key, String type, int db_create_options)
        {
            this.mKey = key;
            this.mType = type;
   
            mSvalue = null;
            
            if ((db_create_options & NULL) != 0)
            {
                this.mDB_CREATE_OPTIONS = this.mDB_CREATE_OPTIONS + " " + "NULL";
            }
            if ((db_create_options & NOT_NULL) != 0)
            {
                this.mDB_CREATE_OPTIONS = this.mDB_CREATE_OPTIONS + " " + "NOT NULL";
            }
            if ((db_create_options & PRIMARY_KEY) != 0)
            {
                this.mDB_CREATE_OPTIONS = this.mDB_CREATE_OPTIONS + " " + "PRIMARY KEY";
            }  
            if ((db_create_options & AUTOINCREMENT) != 0)
            {
                this.mDB_CREATE_OPTIONS = this.mDB_CREATE_OPTIONS + " " + "AUTOINCREMENT";
            }
        }

        /**
         * Same flag decoding as the first constructor, additionally recording a header string, for
         * which HasHeader then reports true when it is non-empty.
         */
        public Property (String key, String type, int db_create_options, String header_name)
        {
            this.mHeader = header_name;
            this.mKey = key;
            this.mType = type;
   
            mSvalue = null;
            
            if ((db_create_options & NULL) != 0)
            {
                this.mDB_CREATE_OPTIONS = this.mDB_CREATE_OPTIONS + " " + "NULL";
            }
            if ((db_create_options & NOT_NULL) != 0)
            {
                this.mDB_CREATE_OPTIONS = this.mDB_CREATE_OPTIONS + " " + "NOT NULL";
            }
            if ((db_create_options & PRIMARY_KEY) != 0)
            {
                this.mDB_CREATE_OPTIONS = this.mDB_CREATE_OPTIONS + " " + "PRIMARY KEY";
            }  
            if ((db_create_options & AUTOINCREMENT) != 0)
            {
                this.mDB_CREATE_OPTIONS = this.mDB_CREATE_OPTIONS + " " + "AUTOINCREMENT";
            }
        }

      /**
       * Variant that also stores an alternate key, which is only returned by GetAlternateKey.
       */
      public Property (String key, String type, String alternate_key, int db_create_options)
      {
          this.mKey = key;
          this.mAlternateKey = alternate_key;
          this.mType = type;
 
          mSvalue = null;
          
          if ((db_create_options & NULL) != 0)
          {
              this.mDB_CREATE_OPTIONS = this.mDB_CREATE_OPTIONS + " " + "NULL";
          }
          if ((db_create_options & NOT_NULL) != 0)
          {
              this.mDB_CREATE_OPTIONS = this.mDB_CREATE_OPTIONS + " " + "NOT NULL";
          }
          if ((db_create_options & PRIMARY_KEY) != 0)
          {
              this.mDB_CREATE_OPTIONS = this.mDB_CREATE_OPTIONS + " " + "PRIMARY KEY";
          }  
          if ((db_create_options & AUTOINCREMENT) != 0)
          {
              this.mDB_CREATE_OPTIONS = this.mDB_CREATE_OPTIONS + " " + "AUTOINCREMENT";
          }
      }

      /**
       * Variant taking both an alternate key and a header, with the same flag decoding.
       */
      public Property (String key, String type, String alternate_key, int db_create_options, String header_name)
      {
          this.mHeader = header_name;
          this.mKey = key;
          this.mAlternateKey = alternate_key;
          this.mType = type;
 
          mSvalue = null;
          
          if ((db_create_options & NULL) != 0)
          {
              this.mDB_CREATE_OPTIONS = this.mDB_CREATE_OPTIONS + " " + "NULL";
          }
          if ((db_create_options & NOT_NULL) != 0)
          {
              this.mDB_CREATE_OPTIONS = this.mDB_CREATE_OPTIONS + " " + "NOT NULL";
          }
          if ((db_create_options & PRIMARY_KEY) != 0)
          {
              this.mDB_CREATE_OPTIONS = this.mDB_CREATE_OPTIONS + " " + "PRIMARY KEY";
          }  
          if ((db_create_options & AUTOINCREMENT) != 0)
          {
              this.mDB_CREATE_OPTIONS = this.mDB_CREATE_OPTIONS + " " + "AUTOINCREMENT";
          }
      }
        
        
        public void SetValue (String svalue)
        {
            this.mSvalue = svalue;
        }

        public void SetValue (Integer ivalue)
        {
            this.mSvalue = String.valueOf (ivalue);
        }

        public void SetValue (Double dvalue)
        {
            this.mSvalue = String.valueOf (dvalue);
        }

        public void SetValue (Long dvalue)
        {
            this.mSvalue = String.valueOf (dvalue);
        }
        
        public void SetValue (Float fvalue)
        {
            this.mSvalue = String.valueOf (fvalue);
        }
        
        /**
         * Returns the stored text unchanged, possibly null.
         */
        public String GetValue()
        {
            return this.mSvalue; 
        }
        
        /**
         * Parses the stored text, returning null instead of throwing when it is null or not an
         * integer: "7" gives 7, "7.0" gives null.
         */
        public Integer GetValueAsInteger()
        {
           Integer ret_val = null;
           try
           {
              ret_val = Integer.parseInt (this.mSvalue);
           }
           catch (Exception ex)
           {
           }
           return ret_val;
        }
        
        /**
         * True only when a non-empty header was given to a header constructor; the other
         * constructors leave it as "".
         */
        public boolean HasHeader()
        {
            return this.mHeader.length() > 0;
        }
        
        public String GetHeaderSid()
        {
            return this.mHeader;
        }
        
        public String GetKey()
        {
            return this.mKey; 
        }
        
        public String GetAlternateKey()
        {
            return this.mAlternateKey; 
        }
        
        public String GetType()
        {
            return this.mType; 
        }
        
        public String GetDbCreateOptions()
        {
            return this.mDB_CREATE_OPTIONS; 
        }
    }
    
    /**
     * Builds the CREATE TABLE statement from a fresh TrackPoint, one "key type options" entry per
     * property in list order, or returns null if building throws. Because the options text starts
     * with a space, the first entry reads "_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT" with
     * two spaces before NOT.
     */
    public static final String CREATE_TABLE_TRACKPOINTS()
    {
        String create_table_string = null;

        try
        {
            DatabaseDefinition.TrackPoint trackpoint = new DatabaseDefinition.TrackPoint(); 
            create_table_string = "CREATE TABLE " + TABLE_TRACKPOINTS + " (";
            for (int i=0; i<trackpoint.properties.size(); i++)
            {
                DatabaseDefinition.Property prop = trackpoint.properties.get(i);
                // The last column gets no trailing comma, so the list closes directly before ")".
                if (i == trackpoint.properties.size()-1)
                {
                    create_table_string += String.format (
                            "%s %s %s" 
                            , prop.GetKey(), prop.GetType(), prop.GetDbCreateOptions()
                            );
                }
                else
                {
                    create_table_string += String.format (
                            "%s %s %s,"
                            , prop.GetKey(), prop.GetType(), prop.GetDbCreateOptions()
                            );    
                }
            }
            create_table_string += (");");
        }
        catch (Exception ex)
        {
            create_table_string = null;
        }
        return create_table_string;
    }
    
    /**
     * Track point record; its C_ constants are both the SQL column names and the keys passed to
     * the RecordBase lookups.
     */
    public static class TrackPoint extends RecordBase
    {
        /**
         * Not one of the table columns added in the constructor below.
         */
        public static final String C_BUNDLE_ID = "tp_id";
        public static final String C_ID = "_id";
        
        public static final String C_TIME_UTC = "tp_time_utc";
        public static final String C_TIME_LOC = "tp_time_loc";
        public static final String C_TIME_TZ =  "tp_time_tz";
        public static final String C_ALT = "tp_alt";
        public static final String C_LAT = "tp_lat";
        public static final String C_LON = "tp_lon";
        public static final String C_BEA = "tp_bea";
        public static final String C_ACC = "tp_acc";
        public static final String C_SPE = "tp_spe";
        public static final String C_NOTE = "tp_note";
        
        /**
         * Declares the eleven columns in table order: _id as the auto-incrementing integer key
         * with a header, then ten nullable TEXT columns, so times and coordinates are stored as
         * text and converted by the typed getters.
         */
        public TrackPoint()
        {
            try
            {
                properties = new ArrayList<DatabaseDefinition.Property>();   
                properties.add(new Property (DatabaseDefinition.TrackPoint.C_ID, 
                        Property.TYPE_INTEGER, 
                        Property.NOT_NULL | Property.PRIMARY_KEY | Property.AUTOINCREMENT, 
                        "STR_HDR_TRACKPOINT_ID"));     
                properties.add(new Property (DatabaseDefinition.TrackPoint.C_TIME_UTC, 
                        Property.TYPE_TEXT, 
                        Property.NULL));     
                properties.add(new Property (DatabaseDefinition.TrackPoint.C_TIME_LOC, 
                        Property.TYPE_TEXT, 
                        Property.NULL));     
                properties.add(new Property (DatabaseDefinition.TrackPoint.C_TIME_TZ, 
                        Property.TYPE_TEXT, 
                        Property.NULL));     
                properties.add(new Property (DatabaseDefinition.TrackPoint.C_ALT, 
                        Property.TYPE_TEXT, 
                        Property.NULL));     
                properties.add(new Property (DatabaseDefinition.TrackPoint.C_LAT, 
                        Property.TYPE_TEXT, 
                        Property.NULL));     
                properties.add(new Property (DatabaseDefinition.TrackPoint.C_LON, 
                        Property.TYPE_TEXT, 
                        Property.NULL));     
                properties.add(new Property (DatabaseDefinition.TrackPoint.C_BEA, 
                        Property.TYPE_TEXT, 
                        Property.NULL));     
                properties.add(new Property (DatabaseDefinition.TrackPoint.C_ACC, 
                        Property.TYPE_TEXT, 
                        Property.NULL));     
                properties.add(new Property (DatabaseDefinition.TrackPoint.C_SPE, 
                        Property.TYPE_TEXT, 
                        Property.NULL));     
                properties.add(new Property (DatabaseDefinition.TrackPoint.C_NOTE, 
                        Property.TYPE_TEXT, 
                        Property.NULL));     
            }
            catch (Exception ex)
            {
                // The failure is shown without a context, and properties may be left partly
                // filled.
                MessageBox.showException(null, ex, null);
            }
        }
    }
    
}
