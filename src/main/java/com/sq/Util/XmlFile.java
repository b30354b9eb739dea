/*
 * Checks for, and extracts, the raw zip resource into the directory last given to setSDCardPath.
 * Each method opens a fresh stream through openPack and walks the entries in order.
 */
package com.sq.Util;

import android.content.Context;

import com.sq.sanguo.djoy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The game's resource pack: the zip res/raw/module, extracted once into the SD card path.
 */
public class XmlFile {

	private static String sSDCardPath;

	public static void setSDCardPath(String path) {
		sSDCardPath = path;
	}

	/** True when every entry of the pack is already in the SD card path. */
	public static boolean hasResource(Context context) {
		try (ZipInputStream zip = openPack(context)) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				// One missing entry, file or directory, is enough to give false; an unreadable
				// pack also gives false.
				if (!new File(sSDCardPath, entry.getName()).exists()) {
					return false;
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Extracts the pack into the SD card path: 0 on success, else 1. */
	public static int copyResourceFile(Context context) {
		byte[] buffer = new byte[8192];
		try (ZipInputStream zip = openPack(context)) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(sSDCardPath, entry.getName());
				File dir = entry.isDirectory() ? file : file.getParentFile();
				// If a plain file already stands at a directory path, mkdirs fails, so extraction
				// stops with 1 and keeps whatever it has already written.
				if (!dir.isDirectory() && !dir.mkdirs()) {
					return 1;
				}
				if (entry.isDirectory()) {
					continue;
				}
				try (OutputStream out = new FileOutputStream(file)) {
					int n;
					// Reads stop at the end of the current entry, so each file receives only its
					// own bytes.
					while ((n = zip.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				}
			}
			return 0;
		} catch (IOException e) {
			return 1;
		}
	}

	private static ZipInputStream openPack(Context context) {
		return new ZipInputStream(context.getResources().openRawResource(R.raw.module));
	}
}
