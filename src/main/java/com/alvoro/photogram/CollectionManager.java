/*
 * Keeps, for each theme, an ordered list of collection ids stored through ThemePrefs, and turns
 * positions in that list into SlideSettings objects that load and save each collection's own
 * settings. The list is loaded lazily by ensureIds, which falls back to a new empty list and
 * writes it back at once. Each mutator changes the in-memory list and writes it under the theme's
 * key, and most then reload it from preferences. Ids 0 to 4 are the built-in collections written
 * by resetIds, and addCollection reads the id lists of all themes in GroupThemes so that a new id
 * is not shared between themes.
 */
package com.alvoro.photogram;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.ThemePrefs;

import java.util.ArrayList;

public class CollectionManager
{
    /**
     * Returned by indexOfId when nothing matches, and accepted by addCollection and insertId to
     * mean append rather than insert at a position.
     */
    public static final int   INVALID_INDEX	= -1;
    
    /**
     * Ids of the five built-in collections; createDefaultCollections writes settings under exactly
     * these ids and isDefaultId recognises only these.
     */
    public static final int	TYPE_START = 0;
    public static final int TYPE_FIRST   = TYPE_START;
    public static final int TYPE_SECOND  = 1;
    public static final int TYPE_THIRD   = 2;
    public static final int TYPE_FOURTH	 = 3;
    public static final int TYPE_FIFTH	 = 4;
    
    /**
     * Selects the preferences key. Theme 0 uses "KEY_THEME_LIST" alone and any other theme appends
     * its number, e.g. theme 3 reads and writes "KEY_THEME_LIST3".
     */
    private int themeId;
    /**
     * A list position in the UI is an index into this list. ensureIds treats a null left here by
     * loadFromPrefs as "not loaded yet".
     */
    private ArrayList<Integer> collectionIds;

    public CollectionManager(int themeIndex)
    {
        themeId = themeIndex;
        initIds();
    }
    
    private void initIds()
    {
        this.collectionIds = ensureIds();
    }

    public int getThemeId()
    {
        return themeId;
    }

    public int collectionCount()
    {	
        // ensureIds stores its result in the field itself, so its return value is not needed here;
        // an empty reload returns 0 early.
        if (collectionIds == null)
        {
        	ensureIds();
        	
        	if (collectionIds == null)
        		return 0;
        	else if (collectionIds.size() == 0)
        		return 0;  
        }

        if (this.collectionIds == null)
        {
        	 this.collectionIds = new ArrayList<Integer>(); 
        }
        
        return this.collectionIds.size();
    }
    
    /**
     * Replaces the in-memory list with whatever is stored under this theme's key, dropping any
     * change that was not saved first.
     */
    private void loadFromPrefs()
    {
        if( themeId == 0 ) {
            this.collectionIds = ThemePrefs.loadIntList("KEY_THEME_LIST");
        }
        else {
            this.collectionIds = ThemePrefs.loadIntList("KEY_THEME_LIST" + themeId );
        }
    }

	/**
	 * Appends ids 0 to 4 to the current list without clearing it, saves the list, and then writes
	 * the default settings for each id. An exception while writing those settings is only logged,
	 * and the ids stay saved.
	 */
	public void resetIds()
	{
		this.collectionIds.add( 0 );
		this.collectionIds.add( 1 );
		this.collectionIds.add( 2 );
		this.collectionIds.add( 3 );
		this.collectionIds.add( 4 );
	
		saveIds();
		try
		{  
			createDefaultCollections();
		}catch( Exception e )
		{
			e.printStackTrace();
		}
	}

    public void saveIds()
    {
        if (themeId == 0) {
    		ThemePrefs.saveIntList("KEY_THEME_LIST", this.collectionIds);
        }
        else {
            ThemePrefs.saveIntList("KEY_THEME_LIST" + themeId, this.collectionIds);
        }
    }

    /**
     * Returns the cached list when there is one. Otherwise it loads the list, and if nothing comes
     * back it stores and saves a new empty list. The returned list is always non-null and is the
     * same object held in collectionIds.
     */
    private ArrayList<Integer> ensureIds()
    {
    	ArrayList<Integer> list;

    	if( this.collectionIds != null ) {
    		list = this.collectionIds;
    	}
    	else {
    		loadFromPrefs();
    		if( this.collectionIds == null ) {
    			this.collectionIds = new ArrayList<Integer>();
    			saveIds();
    		}
    		list = this.collectionIds;
    	}
    	return( list );
    }

    /**
     * Builds one SlideSettings per id in list order, each with its settings loaded, so index i of
     * the result matches UI position i.
     */
    private ArrayList<SlideSettings> getCollections()
    {
        ArrayList<SlideSettings> result = new ArrayList<SlideSettings>();

        ArrayList<Integer> ids = ensureIds();

        for (int i=0; i < ids.size(); i++)
        {
            int id = ids.get(i);

            SlideSettings settings = new SlideSettings(id);
            settings.loadSettings();
            result.add(settings);
        }
        return result;
    }

    public SlideSettings getCollection(int position) {
    	return( getCollection( position, true ) );
    }

    /**
     * Returns null for a negative position or one past the end. With needSettings false, the
     * object carries only the id and loadSettings is not called.
     */
    public SlideSettings getCollection(int position, boolean needSettings )
    {
    	SlideSettings result = null;

        ArrayList<Integer> ids = ensureIds();

        if( position > INVALID_INDEX && ids != null && ids.size() > position ) {

            int id = ids.get(position);

            SlideSettings settings = new SlideSettings(id);
            if( true == needSettings ) {
                settings.loadSettings();
            }

            result = settings;
        }

    	return( result );
    }

    /**
     * Linear scan that returns the first position holding id, e.g. ids [0, 3, 7] with id 7 gives
     * 2.
     */
    public int indexOfId(int id)
    {
        ArrayList<Integer> ids = ensureIds();
        if (ids != null)
        {
            for (int i=0; i < ids.size(); i++)
            {
                if (ids.get(i) == id)
                    return i;
            }
            return INVALID_INDEX;
        }
        return INVALID_INDEX;
    }

    /**
     * The search starts at 5 but only accepts an id strictly greater than 5, so 5 itself is never
     * chosen. Example: ids in use across all themes {0,1,2,3,4,6}: 5 is skipped, 6 is in use, and
     * 7 is returned. If no gap turns up below Integer.MAX_VALUE, result stays 5. The new id is
     * appended for INVALID_INDEX or inserted at position, then saved; no settings are written for
     * it here.
     */
    public int addCollection(int position)
    {
        // find the first unused id above 5.

        ArrayList<Integer> inUseIds = new ArrayList<Integer>();

        // gather all used ids...
        for (int i = 0; i < GroupThemes.getThemeCount(); i++)
        {
            CollectionManager manager =  GroupThemes.getThemePages(i);
            if (manager != null)
            {
                ArrayList<Integer> ids = manager.ensureIds();
                for (int j = 0; j < ids.size(); j++)
                {
                    inUseIds.add(ids.get(j));
                }
            }
        }

        int result = 5;
        for (int i = result; i < Integer.MAX_VALUE; i++)
        {
            if (!inUseIds.contains(i))
            {
            	if( result < i )
            	{
	                result = i;
	                break;
            	}
            }
        }

        if( position == INVALID_INDEX ) {
        	this.collectionIds.add(result);
        }
        else {
        	this.collectionIds.add( position, result );
        }
    	saveIds();


        return result;
    }

    /**
     * Clears the collection's stored settings and removes its theme directory through
     * SlideSettings before dropping the id. An out-of-range position skips that cleanup, only logs
     * the index error, and still saves and reloads the unchanged list.
     */
    public void removeCollection(int position)
    {
        SlideSettings settings = getCollection(position);
        if (settings != null)
        {
            settings.clearSettings();
            settings.deleteEmptyThemeDir();
        }

        ArrayList<Integer> ids = ensureIds();
        try {
        	ids.remove(position);
        } catch (IndexOutOfBoundsException e) {
        	e.printStackTrace();
        }

        if (themeId == 0) {
    		ThemePrefs.saveIntList("KEY_THEME_LIST", ids);
        }
        else {
            ThemePrefs.saveIntList("KEY_THEME_LIST" + themeId, ids);
        }

        loadFromPrefs();
    }

    /**
     * Empties the list in place, saves it, and reloads it. No collection's stored settings are
     * touched.
     */
    public void clearCollections()
    {
    	this.collectionIds.clear();
        
        if (themeId == 0) {
            ThemePrefs.saveIntList("KEY_THEME_LIST", collectionIds);
        }
        else {
            ThemePrefs.saveIntList("KEY_THEME_LIST" + themeId, collectionIds);
        }

        loadFromPrefs();
    }

    public boolean isDefaultId(int id)
    {
        return id == TYPE_FIRST || TYPE_SECOND == id || TYPE_THIRD == id ||
                TYPE_FOURTH == id || TYPE_FIFTH == id;
    }

	/**
	 * Uses Integer.MAX_VALUE as the id, a value addCollection never returns because its search
	 * stops below it.
	 */
	public SlideSettings createCollection()
	{
		SlideSettings result = new SlideSettings( Integer.MAX_VALUE );
		return result;
	}

	/**
	 * Runs sanitizeSelections on every listed collection and then on the Integer.MAX_VALUE
	 * collection from createCollection. An empty list returns before either step runs.
	 */
	public void refreshCollections( int themeId )
	{
		ensureIds();
		if( this.collectionIds == null || this.collectionIds.size() == 0 )
			return;

        ArrayList<SlideSettings> collections = getCollections();
		for( int i = 0; i < collections.size(); i++ ) {
		    SlideSettings settings = collections.get(i);
		    settings.sanitizeSelections();
		}

		SlideSettings collection;
		collection = createCollection();
		collection.loadSettings();
		collection.sanitizeSelections();
	}
	
	/**
	 * Unlike removeCollection, drops only the id and leaves the collection's stored settings and
	 * directory in place. An out-of-range position throws here.
	 */
	public void removeId(int position)
	{
		ArrayList<Integer> ids = ensureIds();
		ids.remove(position);
		
		if (themeId == 0) {
            ThemePrefs.saveIntList("KEY_THEME_LIST", ids);
        }
        else {
            ThemePrefs.saveIntList("KEY_THEME_LIST" + themeId, ids);
        }
        
        loadFromPrefs();
	}
	
	/**
	 * Strips a trailing slash from name and compares the result, ignoring case, with each
	 * collection's display path, skipping empty paths. Returns the first matching position, or -1
	 * for a null name or no match. Each call loads the settings of every collection.
	 */
	public int indexOfName(String name)
	{
		int result = -1;
		
		if (name != null)
		{
			name = CommonUtils.removeTrailingSlash(name);
			
			ArrayList<SlideSettings> collections = getCollections();
			for (int i = 0; i < collections.size(); i++)
			{
				String collectionPath = collections.get(i).getThemeDisplayPath();
				if (!TextUtils.isEmpty(collectionPath))
				{
					if (collectionPath.equalsIgnoreCase(name))
					{
						result = i;
						break;
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * to is applied after the removal. Example: ids [0,1,2,3], from 1, to 3: removing gives
	 * [0,2,3], and adding at 3 gives [0,2,3,1].
	 */
	public void moveCollection(int from, int to)
	{
		ArrayList<Integer> ids = ensureIds();
		int id = ids.get(from);
		ids.remove(from);
		ids.add(to, id);
		
		if (themeId == 0) {
            ThemePrefs.saveIntList("KEY_THEME_LIST", ids);
        }
        else {
            ThemePrefs.saveIntList("KEY_THEME_LIST" + themeId, ids);
        }

        loadFromPrefs();		
	}
	
	/**
	 * Same position rule as addCollection: INVALID_INDEX appends, and any other value inserts
	 * before the element at that position.
	 */
	public void insertId(int id, int position)
	{
		ArrayList<Integer> ids = ensureIds();
		if( position == INVALID_INDEX ) {
			ids.add(id);
		}
		else {
			ids.add(position, id);
		}
		
		if (themeId == 0) {
            ThemePrefs.saveIntList("KEY_THEME_LIST", ids);
        }
        else {
            ThemePrefs.saveIntList("KEY_THEME_LIST" + themeId, ids);
        }

        loadFromPrefs();
	}

    /**
     * Writes settings for the five built-in ids in order. The same two id lists are cleared and
     * refilled for each collection. Names come from string resources, and only the first
     * collection's theme path is the base directory itself.
     */
    private void createDefaultCollections()
    {
    	ArrayList<Integer> filterIds = new ArrayList<Integer>();
    	ArrayList<Integer> frameIds = new ArrayList<Integer>();

    	Resources res = PApp.getAppContext().getResources();

        SlideSettings collection = new SlideSettings( CollectionManager.TYPE_FIRST );

        collection.setThemeName( res.getString(R.string.default_gallery_collection_name) );
        collection.setIconIndex( 9 );

    	filterIds.clear();
    	filterIds.add( 0 );
    	collection.setFilterIds( filterIds );

    	frameIds.clear();
    	frameIds.add( 0 );
    	collection.setFrameIds( frameIds );

    	collection.setFrameDate( false );
    	collection.setThemePath( AppPaths.BASE_DIR+"/" );
    	collection.setSaveOriginal( false );

    	collection.setMusicId( "m1" );
    	collection.setMusicPath( AppPaths.MUSIC_DIR+"/m1-_-_-happy-vibes.dat" );

    	collection.saveSetting( INVALID_INDEX );

        collection = new SlideSettings( CollectionManager.TYPE_SECOND );

        collection.setThemeName( res.getString(R.string.default_collection_1_name) );
        collection.setIconIndex( 1 );

    	filterIds.clear();
    	filterIds.add( 19 );
    	collection.setFilterIds( filterIds );

    	frameIds.clear();
    	frameIds.add( 147 );
    	frameIds.add( 146 );
    	frameIds.add( 189 );
    	frameIds.add( 119 );
    	collection.setFrameIds( frameIds );

    	collection.setFrameDate( true );
    	collection.setThemePath( AppPaths.BASE_DIR+"/CameraAce1" );
    	collection.setSaveOriginal( true );

        collection.setSlideStyle( 12 );
        
    	collection.setMusicId( "m9" );
    	collection.setMusicPath( AppPaths.MUSIC_DIR+"/m9-_-_-positive-fun.dat" );
    	collection.setSlideInterval( 2 );
    	collection.setSlideReverse( false );
    	
    	collection.saveSetting( INVALID_INDEX );

        collection = new SlideSettings( CollectionManager.TYPE_THIRD );
        
        collection.setThemeName( res.getString(R.string.default_collection_2_name) );
        collection.setIconIndex( 10 );
        
        filterIds.clear();
        filterIds.add( 19 );
        filterIds.add( 32 );
        collection.setFilterIds( filterIds );
        
        frameIds.clear();
        frameIds.add( 189 );
        frameIds.add( 147 );
        frameIds.add( 119 );
        frameIds.add( 117 );
        collection.setFrameIds( frameIds );
        
        collection.setFrameDate( false );
    	collection.setThemePath( AppPaths.BASE_DIR+"/CameraAce2" );
        collection.setSaveOriginal( true );
        collection.setSlideStyle( 10 );

    	collection.setMusicId( "m7" );
    	collection.setMusicPath( AppPaths.MUSIC_DIR+"/m7-_-_-fresh-new-life.dat" );
    	collection.setSlideInterval( 3 );
    	collection.setSlideReverse( false );

    	collection.saveSetting( INVALID_INDEX );

        collection = new SlideSettings( CollectionManager.TYPE_FOURTH );

        collection.setThemeName( res.getString(R.string.default_collection_3_name) );
        collection.setIconIndex( 6 );

    	filterIds.clear();
    	filterIds.add( 14 );
    	collection.setFilterIds( filterIds );

    	frameIds.clear();
    	frameIds.add( 119 );
    	collection.setFrameIds( frameIds );

    	collection.setFrameDate( true );
    	collection.setThemePath( AppPaths.BASE_DIR+"/CameraAce3" );
    	collection.setSaveOriginal( false );

        collection.setSlideStyle( 10 );

    	collection.setMusicId( "m15" );
    	collection.setMusicPath( AppPaths.MUSIC_DIR+"/m15-_-_-extreme-parkour.dat" );
    	collection.setSlideInterval( 3 );
    	collection.setSlideReverse( false );

    	collection.saveSetting( INVALID_INDEX );

        collection = new SlideSettings( CollectionManager.TYPE_FIFTH );
        
        collection.setThemeName( res.getString(R.string.default_collection_4_name) );
        collection.setIconIndex( 4 );
        
        filterIds.clear();
        filterIds.add( 14 );
        filterIds.add( 17 );
        filterIds.add( 16 );
        collection.setFilterIds( filterIds );
        
        frameIds.clear();
        frameIds.add( 129 );
        frameIds.add( 128 );
        frameIds.add( 102 );
        collection.setFrameIds( frameIds );

        collection.setFrameDate( false );
    	collection.setThemePath( AppPaths.BASE_DIR+"/CameraAce4" );
        collection.setSaveOriginal( true );
        collection.setSlideStyle( 13 );
    	
    	collection.setMusicId( "m3" );
    	collection.setMusicPath( AppPaths.MUSIC_DIR+"/m3-_-_-something-wonderful.dat" );
    	collection.setSlideInterval( 3 );
    	collection.setSlideReverse( false );

    	collection.saveSetting( INVALID_INDEX );
    }
}
