/*
 * Stores Serializable objects in the "fitness" SharedPreferences. setPreferences serializes them
 * with Java object streams and saves the bytes as Base64 text, and getPreferences decodes and
 * deserializes that text. The Base64 used here is android.util.Base64, because a single-type
 * import takes precedence over the app's own class of that name in this package.
 */
package com.example.fitness.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 把可序列化对象存进 SharedPreferences
 */
public class PreferencesUtil {

	private static final String NAME = "fitness";

	public static void setPreferences(Context context, String key, Serializable obj) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		if (obj == null) {
			// Passing null deletes the key, so a later read returns null.
			editor.remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			editor.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
		} catch (Exception e) {
			// On failure the key keeps its previous value.
			e.printStackTrace();
		}
	}

	/** 没有存过时返回 null */
	public static Object getPreferences(Context context, String key) {
		String str = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
		if (str == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			// Text that cannot be decoded or deserialized also gives null.
			return null;
		}
	}
}
