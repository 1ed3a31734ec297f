// Stand-in for the backend's database: the data files the stand-in server keeps in its data directory.
package com.lanvatro.sky.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Files under the data directory, read on every request so that a test may edit them while the
 * server runs:
 * users.json (users with passwordSha256), fields/USER_ID.json (GeoJSON FeatureCollection of that
 * user's fields), layers.json, locales.json, translations/KEY.json, app-versions.json,
 * app-files/ (downloadable app files), delete-requests.json, missions/ID/ (uploaded mission logs).
 * On first start (no users.json) the defaults shipped under seed/ are copied in.
 */
final class Store
{
	private static final String[] SEED_FILES = {
			"users.json", "fields/1.json", "layers.json", "locales.json", "translations/en.json",
			"translations/he.json", "app-versions.json", "delete-requests.json",
			"pages/terms_of_use.html", "pages/privacy_policy.html"
	};

	private final File dir;
	private final Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

	Store(File dir)
	{
		this.dir = dir;
		if (!file("users.json").exists())
		{
			seed();
		}
	}

	File dir()
	{
		return dir;
	}

	File file(String relativePath)
	{
		return new File(dir, relativePath);
	}

	/**
	 * The parsed file, or null when it does not exist.
	 */
	synchronized JsonElement read(String relativePath)
	{
		File file = file(relativePath);
		if (!file.isFile())
		{
			return null;
		}
		try
		{
			return JsonParser.parseString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	synchronized JsonArray readArray(String relativePath)
	{
		JsonElement element = read(relativePath);
		return element == null ? new JsonArray() : element.getAsJsonArray();
	}

	synchronized void write(String relativePath, JsonElement content)
	{
		writeBytes(relativePath, gson.toJson(content).getBytes(StandardCharsets.UTF_8));
	}

	synchronized void writeBytes(String relativePath, byte[] content)
	{
		File file = file(relativePath);
		file.getParentFile().mkdirs();
		try
		{
			Files.write(file.toPath(), content);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The user whose email matches, ignoring case, or null.
	 */
	synchronized JsonObject userByEmail(String email)
	{
		for (JsonElement user : readArray("users.json"))
		{
			if (user.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email))
			{
				return user.getAsJsonObject();
			}
		}
		return null;
	}

	synchronized JsonObject userById(String id)
	{
		for (JsonElement user : readArray("users.json"))
		{
			if (user.getAsJsonObject().get("id").getAsString().equals(id))
			{
				return user.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Replaces the stored user that has the same id.
	 */
	synchronized void saveUser(JsonObject changed)
	{
		JsonArray users = readArray("users.json");
		for (int i = 0; i < users.size(); i++)
		{
			if (users.get(i).getAsJsonObject().get("id").getAsString().equals(changed.get("id").getAsString()))
			{
				users.set(i, changed);
			}
		}
		write("users.json", users);
	}

	/**
	 * The user's fields as a GeoJSON FeatureCollection (empty when the user has none).
	 */
	synchronized JsonObject fields(String userId)
	{
		JsonElement fields = read("fields/" + userId + ".json");
		if (fields != null)
		{
			return fields.getAsJsonObject();
		}
		JsonObject empty = new JsonObject();
		empty.addProperty("type", "FeatureCollection");
		empty.add("features", new JsonArray());
		return empty;
	}

	/**
	 * The user's field whose properties.id is the given id, or null.
	 */
	synchronized JsonObject field(String userId, int fieldId)
	{
		for (JsonElement feature : fields(userId).getAsJsonArray("features"))
		{
			if (feature.getAsJsonObject().getAsJsonObject("properties").get("id").getAsInt() == fieldId)
			{
				return feature.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Every stored field of every user, for the public tile routes.
	 */
	synchronized List<JsonObject> allFields()
	{
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement user : readArray("users.json"))
		{
			for (JsonElement feature : fields(user.getAsJsonObject().get("id").getAsString()).getAsJsonArray("features"))
			{
				all.add(feature.getAsJsonObject());
			}
		}
		return all;
	}

	/**
	 * Appends a record to an array file and returns it.
	 */
	synchronized JsonObject append(String relativePath, JsonObject record)
	{
		JsonArray records = readArray(relativePath);
		records.add(record);
		write(relativePath, records);
		return record;
	}

	/**
	 * The next free number among the missions/ sub-directories.
	 */
	synchronized int nextMissionId()
	{
		int next = 1;
		File[] missions = file("missions").listFiles(File::isDirectory);
		if (missions != null)
		{
			for (File mission : missions)
			{
				next = Math.max(next, Integer.parseInt(mission.getName()) + 1);
			}
		}
		file("missions/" + next).mkdirs();
		return next;
	}

	private void seed()
	{
		for (String name : SEED_FILES)
		{
			try (InputStream in = Store.class.getResourceAsStream("/seed/" + name))
			{
				writeBytes(name, in.readAllBytes());
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
		file("app-files").mkdirs();
		file("missions").mkdirs();
	}
}
