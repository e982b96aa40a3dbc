// Stand-in for Firebase's Firestore: an in-memory store keyed by path, seeded from the JSON file named by firestore.data.
package com.google.firebase.firestore;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    final Map<String, Map<String, Object>> documents = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            // Firestore has no such seed; here a JSON file named by firestore.data fills the store
            // once.
            String file = System.getProperty("firestore.data");
            if (file != null) {
                try {
                    JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
                    instance.documents.putAll((Map<String, Map<String, Object>>) value(seed));
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
        }
        return instance;
    }

    public CollectionReference collection(String collection) {
        return new CollectionReference(join("", collection));
    }

    /**
     * A null or empty part yields null here, whereas Firestore throws on such a path.
     */
    static String join(String path, String part) {
        if (path == null || part == null || part.isEmpty()) {
            return null;
        }
        return path.isEmpty() ? part : path + "/" + part;
    }

    private static Object value(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(value(((JSONArray) json).opt(i)));
            }
            return list;
        }
        return json;
    }
}
