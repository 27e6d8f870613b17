// Stand-in for LitePal 1.x's DataSupport (not served by Maven Central): rows kept as JSON in the app's files dir.
package org.litepal.crud;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class of a stored model. All rows of one model class live in one JSON array, the file
 * "litepal_<class name>.json" in the app's files dir; a row is the object's fields as Gson writes
 * them, including its id (baseObjId). save() adds the object (giving it the next id) or, once it
 * has an id, replaces its row. The files dir comes from the running application, as LitePal
 * itself needs no Context at these calls.
 */
public class DataSupport {

    private long baseObjId;

    public boolean save() {
        synchronized (DataSupport.class) {
            Gson gson = new Gson();
            File file = storeFile(getClass());
            try {
                JsonArray rows = read(gson, file);
                if (baseObjId <= 0) {
                    long maxId = 0;
                    for (JsonElement row : rows) {
                        maxId = Math.max(maxId, idOf(row));
                    }
                    baseObjId = maxId + 1;
                    rows.add(gson.toJsonTree(this));
                } else {
                    JsonArray updated = new JsonArray();
                    boolean replaced = false;
                    for (JsonElement row : rows) {
                        if (idOf(row) == baseObjId) {
                            updated.add(gson.toJsonTree(this));
                            replaced = true;
                        } else {
                            updated.add(row);
                        }
                    }
                    if (!replaced) {
                        updated.add(gson.toJsonTree(this));
                    }
                    rows = updated;
                }
                try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                    gson.toJson(rows, out);
                }
                return true;
            } catch (IOException | JsonParseException e) {
                return false;
            }
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            Gson gson = new Gson();
            List<T> result = new ArrayList<>();
            try {
                for (JsonElement row : read(gson, storeFile(modelClass))) {
                    result.add(gson.fromJson(row, modelClass));
                }
            } catch (IOException | JsonParseException e) {
                // An unreadable store counts as empty.
            }
            return result;
        }
    }

    private static long idOf(JsonElement row) {
        JsonElement id = row.getAsJsonObject().get("baseObjId");
        return id == null ? 0 : id.getAsLong();
    }

    private static JsonArray read(Gson gson, File file) throws IOException {
        if (!file.exists()) {
            return new JsonArray();
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonArray rows = gson.fromJson(in, JsonArray.class);
            return rows == null ? new JsonArray() : rows;
        }
    }

    private static File storeFile(Class<?> modelClass) {
        return new File(applicationContext().getFilesDir(), "litepal_" + modelClass.getName() + ".json");
    }

    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
