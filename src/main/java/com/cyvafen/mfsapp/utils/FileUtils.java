/*
 * Reads and writes whole text files in the app's private storage.
 */
package com.cyvafen.mfsapp.utils;

import android.content.Context;

import com.cyvafen.mfsapp.app.MfsApp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	/**
	 * Returns the file's full text, or an empty string when the file is missing or reading fails.
	 */
	public static String getTextFileContent(String filePath) {
		String data = "";
		try {
			FileInputStream fIn = MfsApp.getInstance().openFileInput(filePath);
			StringBuffer aBuffer = new StringBuffer("");
			byte[] bytes = new byte[1024];
			int count;
			while ((count = fIn.read(bytes)) != -1) {
				aBuffer.append(new String(bytes, 0, count));
			}
			data = aBuffer.toString();

		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
		return data;
	}

	public static void saveTextFileContent(String filePath, String data) throws IOException {
		// MODE_PRIVATE replaces any existing content; write errors reach the caller as
		// IOException.
		FileOutputStream fOut = MfsApp.getInstance().openFileOutput(filePath, Context.MODE_PRIVATE);
		fOut.write(data.getBytes());
		fOut.close();

	}

}
