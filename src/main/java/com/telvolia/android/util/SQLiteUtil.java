/*
 * One process-wide instance owns both database handles, and getDatabase and getMyWatchListDataBase
 * open their files lazily and reopen them after a close. The main file is created by copying a raw
 * resource, or replaced by upgradeDatabase, which downloads into a cache folder and checks file
 * headers before installDatabase overwrites the file. The handle-touching methods are synchronized
 * on the instance, so an install cannot overwrite the file while another thread is opening it. The
 * listener hears the three upgrade stages on the caller's thread.
 */
package com.telvolia.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.tools.http.CommonHttpClient;
import com.telvolia.android.R;
import com.telvolia.android.service.db.SQL;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import lib.gt.log.Log;

/**
 * Holds the app's two databases: the main one (copied from res/raw/wlb, replaced by
 * {@link #upgradeDatabase(String)}) and the watch list, kept in its own file so that an upgrade
 * does not wipe it.
 */
public class SQLiteUtil {

	private static final String TAG = "SQLiteUtil";

	private static final String DATABASE_NAME = "wlb.db";
	private static final String MY_WATCH_LIST_DATABASE_NAME = "mywatchlist.db";
	/**
	 * Compared with the output of getFileHeader.
	 */
	private static final String ZIP_FILE_HEADER = "504B0304";
	/**
	 * Upper-case hex of the first four bytes a file must start with before it is installed as the
	 * main database.
	 */
	private static final String SQLITE_FILE_HEADER = "53514C69";

	private static SQLiteUtil sInstance;

	private Context mContext;
	/**
	 * Opened read only by getDatabase and closed by installDatabase or close; null means it is not
	 * open.
	 */
	private SQLiteDatabase mDatabase;
	private SQLiteDatabase mMyWatchListDatabase;
	/**
	 * Read only once, at the start of upgradeDatabase.
	 */
	private OnDataBaseUpdatedListener mOnDataBaseUpdatedListener;

	/**
	 * Told about a database upgrade, on the thread that runs it.
	 */
	public interface OnDataBaseUpdatedListener {
		void OnPrepareUpdate();

		void OnUpateSuccess();

		void OnUpdateError();
	}

	private SQLiteUtil(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Later calls keep the first instance.
	 */
	public static synchronized void init(Context context) {
		if (sInstance == null) {
			sInstance = new SQLiteUtil(context);
		}
	}

	/**
	 * Null before init and after destroy.
	 */
	public static SQLiteUtil getInstance() {
		return sInstance;
	}

	/**
	 * Closes both databases and drops the instance.
	 */
	public static synchronized void destroy() {
		if (sInstance != null) {
			sInstance.close();
			sInstance = null;
		}
	}

	private synchronized void close() {
		// Nulling the fields makes the getters open the files again on their next use.
		if (mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
		if (mMyWatchListDatabase != null) {
			mMyWatchListDatabase.close();
			mMyWatchListDatabase = null;
		}
	}

	public void setOnUpdateDataBase(OnDataBaseUpdatedListener listener) {
		mOnDataBaseUpdatedListener = listener;
	}

	private File getDatabaseFile() {
		return mContext.getDatabasePath(DATABASE_NAME);
	}

	public boolean checkDatabaseExist() {
		return getDatabaseFile().exists();
	}

	/**
	 * Copies res/raw/wlb into the database file.
	 */
	public synchronized void createLocalDatabase() {
		InputStream input = null;
		try {
			// An error is only printed, so callers find out about it when getDatabase opens the
			// file.
			input = mContext.getResources().openRawResource(R.raw.wlb);
			installDatabase(input);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtil.closeIOStream(input);
		}
	}

	/**
	 * Closes the main database and writes the stream over its file; the next getDatabase opens it.
	 */
	private synchronized void installDatabase(InputStream input) throws IOException {
		// Closing first keeps the open handle from pointing at a file that is being overwritten.
		if (mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
		File file = getDatabaseFile();
		File folder = file.getParentFile();
		// The folder path needs its trailing separator; write2SDFromInput creates the folder when
		// it is missing and overwrites the old file.
		if (new FileUtils().write2SDFromInput(folder.getPath() + File.separator, file.getName(), input) == null) {
			throw new IOException("Cannot write " + file);
		}
	}

	/**
	 * The main database (read only), created from res/raw/wlb on first use.
	 */
	public synchronized SQLiteDatabase getDatabase() {
		// Also reopens the database when another holder has closed the shared handle, so callers
		// always get an open one.
		if (mDatabase == null || !mDatabase.isOpen()) {
			if (!checkDatabaseExist()) {
				createLocalDatabase();
			}
			// Opened read only, so writes through this handle fail; the contents change only when
			// the file is replaced.
			mDatabase = SQLiteDatabase.openDatabase(getDatabaseFile().getPath(), null, SQLiteDatabase.OPEN_READONLY);
		}
		return mDatabase;
	}

	/**
	 * The watch-list database, with its MyWatchList table (seq added to tables made without it).
	 */
	public synchronized SQLiteDatabase getMyWatchListDataBase() {
		if (mMyWatchListDatabase == null || !mMyWatchListDatabase.isOpen()) {
			File file = mContext.getDatabasePath(MY_WATCH_LIST_DATABASE_NAME);
			// The databases folder is made first so that opening can create the file inside it.
			file.getParentFile().mkdirs();
			mMyWatchListDatabase = SQLiteDatabase.openOrCreateDatabase(file, null);
			mMyWatchListDatabase.execSQL(SQL.CREATE_MY_WATCH_LIST);
			// limit 0 returns no rows, but the cursor still carries the table's column names, so
			// the schema check reads no data.
			Cursor cursor = mMyWatchListDatabase.rawQuery("select * from MyWatchList limit 0", null);
			boolean hasSeq = cursor.getColumnIndex("seq") != -1;
			cursor.close();
			// After seq has been added, this check finds the column and skips the change.
			if (!hasSeq) {
				mMyWatchListDatabase.execSQL(SQL.ADD_COLUMN_SEQ);
			}
		}
		return mMyWatchListDatabase;
	}

	/**
	 * Downloads the database at url (a zip holding one SQLite file, or the SQLite file itself) and
	 * puts it in place of the main database. The listener hears OnPrepareUpdate, then
	 * OnUpateSuccess or OnUpdateError. Runs on the caller's thread.
	 */
	public void upgradeDatabase(String url) {
		// Read once, so a listener replaced during the run still gets a matching pair of calls.
		OnDataBaseUpdatedListener listener = mOnDataBaseUpdatedListener;
		if (listener != null) {
			listener.OnPrepareUpdate();
		}
		// All download and unzip files stay in one cache folder, which the finally block deletes
		// whether or not the upgrade succeeded.
		File folder = new File(mContext.getCacheDir(), "database_upgrade");
		File download = new File(folder, "download");
		boolean success = false;
		try {
			FileUtils.mackRootDirectory(folder.getPath());
			new CommonHttpClient(url, mContext).get(download.getPath());
			File database = download;
			// The choice rests on content, not on the URL or a file name: a zip header means unzip
			// and search, and anything else must itself be SQLite.
			if (isZipFile(getFileHeader(download.getPath()))) {
				File unzipFolder = new File(folder, "unzip");
				unZipFile(download, unzipFolder.getPath() + File.separator);
				database = findSQLiteFile(unzipFolder);
			}
			// This also catches a zip with no SQLite file inside (database is null) and a download
			// that is neither zip nor SQLite.
			if (database == null || !SQLITE_FILE_HEADER.equals(getFileHeader(database.getPath()))) {
				throw new IOException("No SQLite database in " + url);
			}
			InputStream input = new FileInputStream(database);
			try {
				// Reached only after the checks pass, so a rejected download leaves the current
				// database file untouched.
				installDatabase(input);
			} finally {
				IOUtil.closeIOStream(input);
			}
			success = true;
		} catch (Exception e) {
			Log.w(TAG, "Upgrade database fail: " + e);
			e.printStackTrace();
		} finally {
			// Runs before the listener is told, so the temporary files are already gone when it
			// hears the outcome.
			com.common.tools.util.FileUtil.deleteFile(folder.getPath());
		}
		if (listener != null) {
			if (success) {
				listener.OnUpateSuccess();
			} else {
				listener.OnUpdateError();
			}
		}
	}

	private File findSQLiteFile(File folder) {
		// Searches depth first; listFiles has no fixed order, so when the zip holds several SQLite
		// files, any one of them may be chosen.
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				// A folder is searched inside; when nothing in it matched the result is null, and
				// the loop moves on to the next file.
				File found = file.isDirectory() ? findSQLiteFile(file) : file;
				if (found != null && SQLITE_FILE_HEADER.equals(getFileHeader(found.getPath()))) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The first four bytes of the file as upper-case hex ("504B0304" for a zip), or null when the
	 * file cannot be read.
	 */
	public String getFileHeader(String filePath) {
		InputStream input = null;
		try {
			input = new FileInputStream(filePath);
			byte[] bytes = new byte[4];
			// read may fill fewer than four bytes and only length bytes are converted, so a short
			// file gives a shorter string that matches neither header; an empty file returns -1
			// and gives no digits at all.
			int length = input.read(bytes);
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < length; i++) {
				// & 0xff stops sign extension: byte -1 becomes 255 and prints as "FF", while 0x50
				// prints as "50".
				builder.append(String.format("%02X", bytes[i] & 0xff));
			}
			return builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			IOUtil.closeIOStream(input);
		}
	}

	public boolean isZipFile(String fileHeader) {
		// The constant is the receiver, so a null header from an unreadable file gives false
		// instead of throwing.
		return ZIP_FILE_HEADER.equals(fileHeader);
	}

	/**
	 * Unzips into folderPath; 0 on success, see {@link FileUtils#unZipFile(File, String)}.
	 */
	public int unZipFile(File zipFile, String folderPath) throws Exception {
		return new FileUtils().unZipFile(zipFile, folderPath);
	}
}
