package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in for the app's HTTP server: its in-memory state, seeded from data.json
 * (one object whose members are the record tables: users, categories, shops, goods, ...), and the
 * tokens issued at sign-in. StubServer runs every endpoint while holding this object's lock.
 */
public class Store {
    private final File dataFile;
    private final JsonObject data = new JsonObject();
    private final Map<String, Integer> tokens = new HashMap<>();

    public Store(File dataFile) {
        this.dataFile = dataFile;
        reset();
    }

    /**
     * Back to the records of the data file (each test starts from it). Issued tokens stay valid: a
     * request still on its way from an earlier test must not come back as an expired sign-in.
     */
    public synchronized void reset() {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataFile.getAbsolutePath(), e);
        }
        for (String name : new java.util.ArrayList<>(data.keySet())) {
            data.remove(name);
        }
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            data.add(table.getKey(), table.getValue());
        }
    }

    /** The records of a table (a live array: endpoints add, change and remove in place). */
    public synchronized JsonArray table(String name) {
        JsonArray table = data.getAsJsonArray(name);
        if (table == null) {
            table = new JsonArray();
            data.add(name, table);
        }
        return table;
    }

    /** A copy of a table's records, safe to read while endpoints change the table. */
    public synchronized JsonArray snapshot(String name) {
        return table(name).deepCopy();
    }

    /** A single record that is not a table (e.g. a settings object), null when absent. */
    public synchronized JsonObject object(String name) {
        return data.getAsJsonObject(name);
    }

    public synchronized JsonObject find(String table, int id) {
        for (JsonElement row : table(table)) {
            JsonObject record = row.getAsJsonObject();
            if (record.has("id") && record.get("id").getAsInt() == id) {
                return record;
            }
        }
        return null;
    }

    /** Appends the record, giving it the next free id when it has none. */
    public synchronized JsonObject insert(String table, JsonObject record) {
        if (!record.has("id")) {
            int max = 0;
            for (JsonElement row : table(table)) {
                max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
            }
            record.addProperty("id", max + 1);
        }
        table(table).add(record);
        return record;
    }

    /** A new token for the user, sent back by the app in X-ECAPI-Authorization. */
    public synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsInt());
        return token;
    }

    /** The user of a token, null for an empty or unknown one. */
    public synchronized JsonObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", id);
    }
}
