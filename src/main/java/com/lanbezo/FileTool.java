package com.lanbezo;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps a Serializable bean in SharedPreferences: the file fileKey holds it under beanKey as
 * Base64 text of its serialized form.
 */
public class FileTool {

    public static void saveBean2Sp(Context context, Serializable bean, String fileKey, String beanKey) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(bean);
            oos.close();
            context.getSharedPreferences(fileKey, Context.MODE_PRIVATE).edit()
                    .putString(beanKey, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bean saved under fileKey/beanKey, or null when none was saved or it no longer reads back.
     */
    public static Object getBeanFromSp(Context context, String fileKey, String beanKey) {
        String text = context.getSharedPreferences(fileKey, Context.MODE_PRIVATE).getString(beanKey, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            Object bean = ois.readObject();
            ois.close();
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
