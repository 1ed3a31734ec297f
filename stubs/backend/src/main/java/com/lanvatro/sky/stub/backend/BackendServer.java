// Stand-in for the app's backend REST API (ApiService.Routes), its translation file host, its map
// tile host and its app update host: one small HTTP server on 127.0.0.1 working on data files.
package com.lanvatro.sky.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes, all answered from the data directory (see Store):
 * <pre>
 * POST /api/auth/signin                                    public; sets the session cookie
 * GET  /api/auth/me                                        session
 * PUT  /api/users/profile/save                             session
 * POST /api/auth/account/delete-request                    session
 * GET  /api/fields, /api/fields/{id}                       session
 * GET  /api/layers/fields                                  session
 * GET  /api/layers/{type}/fields/{fieldId}/dates[/{date}]  session
 * POST /api/flights/missions (multipart: data + files)     session
 * GET  /api/locales                                        public
 * GET  /api/sky-app-versions/latest/{app}                  public
 * GET  /translations/master/sky/{key}.json                 public (the app's translation host)
 * GET  /layers/{id}/image.png                              public (path in an RGB/NDVI layer)
 * GET  /v4/mapbox.terrain-rgb/{z}/{x}/{y}@2x.pngraw        public (the app's tile host)
 * GET  /v4/{account}.{layerName}.json, /{z}/{x}/{y}@2x.png public (ortho TileJSON and tiles)
 * GET  /app/versions/info.json, /app/versions/{file}       public (the app's update host)
 * </pre>
 * A call without a valid session gets 401; a wrong sign-in gets 400, since the app re-logs in on
 * every 401 and clears the stored credentials on a 400.
 * Settings: sky.backend.port (main only, default 8089), sky.backend.data (main only, default
 * ./target/backend-data), sky.backend.latestVersion ("VERSION:BUILD" or "VERSION:BUILD:required",
 * unset by default) adds that version of sky-plus at start when it is not stored yet.
 */
public final class BackendServer
{
	/**
	 * Runs a local HTTP server that imitates the app's backend. A fixed route table pairs a method
	 * and a path pattern with a handler, and dispatch runs the first route that fits, resolving
	 * the session cookie first when the route needs one. Sign-in puts a random token mapped to a
	 * user id into an in-memory map, so sessions end on restart or on endSessions. Users, fields,
	 * layers, versions and uploads live in the Store's files and are read again on each request.
	 * Handlers build their links from baseUrl so that they point back to this server, and the
	 * public accessors let a test inspect what the app sent.
	 */
	static final String SESSION_COOKIE = "sky_session";
	static final String APP = "sky-plus";
	/**
	 * The only unit values saveProfile accepts. A profile whose unit is, for example, "feet" is
	 * refused with 400 and not saved.
	 */
	private static final Set<String> AREA_UNITS = Set.of("dunam", "hectare", "acre", "mou");
	/**
	 * The only properties saveProfile copies from the request body, so an id, email or
	 * passwordSha256 sent by the client is ignored.
	 */
	private static final List<String> PROFILE_FIELDS = List.of("username", "firstname", "lastname", "name", "displayName", "locale", "unit");

	/**
	 * Like Runnable, but lets IOException through to dispatch, whose finally block still closes
	 * the exchange.
	 */
	private interface Handler
	{
		void handle(Call call) throws IOException;
	}

	/**
	 * The pattern is compiled once and checked with matches() against the whole raw path, so it
	 * needs no anchors. needsSession makes dispatch look up the user before running the handler.
	 */
	private static final class Route
	{
		final String method;
		final Pattern path;
		final boolean needsSession;
		final Handler handler;

		Route(String method, String path, boolean needsSession, Handler handler)
		{
			this.method = method;
			this.path = Pattern.compile(path);
			this.needsSession = needsSession;
			this.handler = handler;
		}
	}

	/**
	 * One request: the exchange, the matched path groups (URL-decoded) and the signed-in user.
	 */
	private static final class Call
	{
		final HttpExchange exchange;
		final String[] groups;
		/**
		 * Set by dispatch only on routes that need a session and null on public routes, so
		 * userId(call) may be used only from session routes.
		 */
		JsonObject user;

		/**
		 * Decoding happens after matching on the raw path, so a [^/]+ group can hold an escaped
		 * slash: "a%2Fb" matches and becomes "a/b", and a "+" becomes a space.
		 */
		Call(HttpExchange exchange, Matcher matcher)
		{
			this.exchange = exchange;
			this.groups = new String[matcher.groupCount()];
			for (int i = 0; i < groups.length; i++)
			{
				groups[i] = URLDecoder.decode(matcher.group(i + 1), StandardCharsets.UTF_8);
			}
		}

		/**
		 * One-based like Matcher.group, so group(1) is groups[0].
		 */
		String group(int index)
		{
			return groups[index - 1];
		}

		/**
		 * Reads the request stream to its end, so a handler should call this, or jsonBody, only
		 * once.
		 */
		byte[] body() throws IOException
		{
			return exchange.getRequestBody().readAllBytes();
		}

		/**
		 * An array, a number or an empty body all end in JsonParseException, which dispatch
		 * answers with 400.
		 */
		JsonObject jsonBody() throws IOException
		{
			JsonElement body = JsonParser.parseString(new String(body(), StandardCharsets.UTF_8));
			if (!body.isJsonObject())
			{
				throw new JsonParseException("a JSON object is expected");
			}
			return body.getAsJsonObject();
		}
	}

	private final Gson gson = new Gson();
	private final Store store;
	private final HttpServer server;
	private final ExecutorService executor;
	/**
	 * Token to user id. The map is concurrent because handlers run on up to 16 threads at once.
	 */
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	/**
	 * Order matters, because dispatch takes the first match: /app/versions/info.json would also
	 * match the appFile pattern, so the info route is added before it.
	 */
	private final List<Route> routes = new ArrayList<>();

	/**
	 * The routes and the version setting are in place before server.start, so the first request
	 * already sees the full table and stored versions.
	 */
	private BackendServer(int port, File dataDir) throws IOException
	{
		store = new Store(dataDir);
		routes.add(new Route("POST", "/api/auth/signin", false, this::signIn));
		routes.add(new Route("GET", "/api/auth/me", true, this::me));
		routes.add(new Route("PUT", "/api/users/profile/save", true, this::saveProfile));
		routes.add(new Route("POST", "/api/auth/account/delete-request", true, this::deleteRequest));
		routes.add(new Route("GET", "/api/fields", true, this::fields));
		routes.add(new Route("GET", "/api/fields/(-?\\d+)", true, this::field));
		routes.add(new Route("GET", "/api/layers/fields", true, this::fieldsWithLayers));
		routes.add(new Route("GET", "/api/layers/([^/]+)/fields/([^/]+)/dates", true, this::layerDates));
		routes.add(new Route("GET", "/api/layers/([^/]+)/fields/([^/]+)/dates/([^/]+)", true, this::layerOfDate));
		routes.add(new Route("POST", "/api/flights/missions", true, this::uploadMission));
		routes.add(new Route("GET", "/api/locales", false, this::locales));
		routes.add(new Route("GET", "/api/sky-app-versions/latest/([^/]*)", false, this::latestVersion));
		routes.add(new Route("GET", "/translations/master/sky/([^/]+)\\.json", false, this::translation));
		routes.add(new Route("GET", "/layers/(\\d+)/image\\.png", false, this::layerImage));
		routes.add(new Route("GET", "/v4/mapbox\\.terrain-rgb/(\\d+)/(\\d+)/(\\d+)@2x\\.pngraw", false, this::terrainTile));
		routes.add(new Route("GET", "/v4/[^/.]+\\.([^/]+)\\.json", false, this::tileJson));
		routes.add(new Route("GET", "/v4/[^/.]+\\.([^/]+)/(\\d+)/(\\d+)/(\\d+)@2x\\.png", false, this::layerTile));
		routes.add(new Route("GET", "/app/(terms_of_use|privacy_policy)\\.html", false, this::legalPage));
		routes.add(new Route("GET", "/app/versions/info\\.json", false, this::versionInfo));
		routes.add(new Route("GET", "/app/versions/([^/]+)", false, this::appFile));
		addVersionFromSetting();

		// Binds to the loopback address only; a backlog of 0 leaves the queue length to the system
		// default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// Daemon threads do not keep the JVM alive by themselves; main relies on the server's
		// dispatcher thread instead.
		executor = Executors.newFixedThreadPool(16, runnable ->
		{
			Thread thread = new Thread(runnable, "stub-backend");
			thread.setDaemon(true);
			return thread;
		});
		server.setExecutor(executor);
		// One context at "/" takes every path, so dispatch does its own routing and produces the
		// 404 and 405 answers.
		server.createContext("/", this::dispatch);
		server.start();
	}

	/**
	 * Starts serving on 127.0.0.1; port 0 takes any free port. The data directory is seeded on
	 * first use.
	 */
	public static BackendServer start(int port, File dataDir)
	{
		try
		{
			return new BackendServer(port, dataDir);
		}
		catch (IOException e)
		{
			// A failure to bind, such as a port already in use, surfaces as UncheckedIOException.
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args)
	{
		int port = Integer.parseInt(System.getProperty("sky.backend.port", "8089"));
		File dataDir = new File(System.getProperty("sky.backend.data", "./target/backend-data"));
		BackendServer backend = start(port, dataDir);
		System.out.println("Backend stand-in at " + backend.baseUrl() + " with data in " + dataDir.getAbsolutePath());
		// The server's own dispatcher thread keeps the process running.
	}

	/**
	 * The Retrofit base URL, e.g. "http://127.0.0.1:8089/"; the routes' paths start with /api/.
	 */
	public String baseUrl()
	{
		// The port is read from the bound address, so after start(0, ...) this gives the port
		// actually chosen.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop()
	{
		// Stops at once without waiting for open exchanges, and shutdownNow interrupts any handler
		// still running.
		server.stop(0);
		executor.shutdownNow();
	}

	public File dataDir()
	{
		return store.dir();
	}

	/**
	 * Drops every session, so the app's next call gets 401 and signs in again.
	 */
	public void endSessions()
	{
		sessions.clear();
	}

	/**
	 * The emails of the account delete requests, oldest first.
	 */
	public List<String> deleteRequests()
	{
		List<String> emails = new ArrayList<>();
		// Read from the file on each call, in the file's order, which is the order in which append
		// added the requests.
		for (JsonElement request : store.readArray("delete-requests.json"))
		{
			emails.add(request.getAsJsonObject().get("email").getAsString());
		}
		return emails;
	}

	/**
	 * The stored user as auth/me answers it (JSON), or null.
	 */
	public String user(String email)
	{
		JsonObject user = store.userByEmail(email);
		return user == null ? null : gson.toJson(publicUser(user));
	}

	/**
	 * The mission summaries uploaded so far (JSON as the app sent them), by upload id 1, 2, ...
	 */
	public List<String> uploadedMissions()
	{
		List<String> summaries = new ArrayList<>();
		// Stops at the first id without a summary.json, so ids must be contiguous: if missions/2
		// is missing, mission 3 is not listed.
		for (int id = 1; store.file("missions/" + id + "/summary.json").isFile(); id++)
		{
			summaries.add(gson.toJson(store.read("missions/" + id + "/summary.json")));
		}
		return summaries;
	}

	/**
	 * The names of the files uploaded with one mission summary.
	 */
	public List<String> uploadedFiles(int uploadId)
	{
		// list() gives null when the directory does not exist, which becomes an empty list. The
		// names are sorted alphabetically, not in upload order.
		String[] names = store.file("missions/" + uploadId + "/files").list();
		if (names == null)
		{
			return List.of();
		}
		Arrays.sort(names);
		return List.of(names);
	}

	private void dispatch(HttpExchange exchange) throws IOException
	{
		try
		{
			// The raw path keeps percent escapes, so the patterns see them undecoded and Call
			// decodes the groups afterwards.
			String path = exchange.getRequestURI().getRawPath();
			// Records whether any route fits the path, so a known path with the wrong method gets
			// 405 instead of 404; for example, DELETE /api/fields gives 405.
			boolean pathKnown = false;
			for (Route route : routes)
			{
				Matcher matcher = route.path.matcher(path);
				if (!matcher.matches())
				{
					continue;
				}
				pathKnown = true;
				if (!route.method.equals(exchange.getRequestMethod()))
				{
					continue;
				}
				Call call = new Call(exchange, matcher);
				// The session is checked only after the method matches, so an unknown path gets
				// 404 and a wrong method gets 405 even without a cookie.
				if (route.needsSession)
				{
					call.user = sessionUser(exchange);
					if (call.user == null)
					{
						sendError(exchange, 401, "Unauthorized");
						return;
					}
				}
				// The handler writes its own response, so dispatch returns right after it.
				route.handler.handle(call);
				return;
			}
			sendError(exchange, pathKnown ? 405 : 404, pathKnown ? "Method not allowed" : "Not found");
		}
		catch (JsonParseException | IllegalStateException | IllegalArgumentException e)
		{
			sendError(exchange, 400, "Bad request: " + e.getMessage());
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
			sendError(exchange, 500, "Server error: " + e);
		}
		finally
		{
			// Runs on every path, including the early returns, so each exchange is closed exactly
			// here.
			exchange.close();
		}
	}

	private JsonObject sessionUser(HttpExchange exchange)
	{
		// Looks at every Cookie header and every ";"-separated pair. Because of the limit of 2 in
		// split, a value may itself contain "=".
		for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of()))
		{
			for (String cookie : header.split(";"))
			{
				String[] pair = cookie.trim().split("=", 2);
				// A stale token is skipped rather than rejected, so a later sky_session cookie
				// with a known token can still match.
				if (pair.length == 2 && pair[0].equals(SESSION_COOKIE) && sessions.containsKey(pair[1]))
				{
					return store.userById(sessions.get(pair[1]));
				}
			}
		}
		return null;
	}

	// ---- users

	private void signIn(Call call) throws IOException
	{
		JsonObject credentials = call.jsonBody();
		// The first non-empty value among these names wins, so a body with {"email":"",
		// "username":"u"} signs in as "u".
		String login = firstString(credentials, "email", "username", "userName", "user");
		String password = firstString(credentials, "password");
		if (login == null || password == null)
		{
			sendError(call.exchange, 400, "Email and password are required");
			return;
		}
		// The login is tried as an email first and then as an exact username.
		JsonObject user = store.userByEmail(login);
		if (user == null)
		{
			user = userByUsername(login);
		}
		// Compares the lowercase hex SHA-256 of the UTF-8 password with the stored hash, so the
		// data files never hold the plain password.
		if (user == null || !user.get("passwordSha256").getAsString().equals(sha256(password.getBytes(StandardCharsets.UTF_8))))
		{
			sendError(call.exchange, 400, "Invalid email or password");
			return;
		}
		// Each sign-in adds a new token, and earlier tokens of the same user stay valid until
		// endSessions.
		String token = UUID.randomUUID().toString();
		sessions.put(token, user.get("id").getAsString());
		// Path=/ makes the client send the cookie on every route of this server.
		call.exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly");
		sendJson(call.exchange, 200, publicUser(user));
	}

	private void me(Call call) throws IOException
	{
		sendJson(call.exchange, 200, publicUser(call.user));
	}

	private void saveProfile(Call call) throws IOException
	{
		JsonObject changes = call.jsonBody();
		// Changes are made on a copy, so a rejected unit or locale leaves both the session user
		// and the stored user untouched.
		JsonObject user = call.user.deepCopy();
		for (String name : PROFILE_FIELDS)
		{
			// A field that is absent or null keeps its stored value. Other values are stored as
			// strings, so a number 5 is saved as "5".
			if (changes.has(name) && !changes.get(name).isJsonNull())
			{
				user.addProperty(name, changes.get(name).getAsString());
			}
		}
		// The merged result is validated, so a stored unit outside AREA_UNITS also blocks saving
		// any other field.
		if (user.has("unit") && !user.get("unit").isJsonNull() && !AREA_UNITS.contains(user.get("unit").getAsString()))
		{
			sendError(call.exchange, 400, "Unknown unit " + user.get("unit").getAsString() + ", expected one of " + AREA_UNITS);
			return;
		}
		// The locale must equal a key listed in locales.json.
		if (user.has("locale") && !user.get("locale").isJsonNull() && localeByKey(user.get("locale").getAsString()) == null)
		{
			sendError(call.exchange, 400, "Unknown locale " + user.get("locale").getAsString());
			return;
		}
		store.saveUser(user);
		sendJson(call.exchange, 200, publicUser(user));
	}

	private void deleteRequest(Call call) throws IOException
	{
		String email = firstString(call.jsonBody(), "email");
		if (email == null)
		{
			sendError(call.exchange, 400, "email is required");
			return;
		}
		// The comparison ignores case, so "A@x" matches a stored "a@x". Any other email gets 403.
		if (!email.equalsIgnoreCase(call.user.get("email").getAsString()))
		{
			sendError(call.exchange, 403, "Only the signed-in user's own account can be deleted");
			return;
		}
		JsonObject request = new JsonObject();
		request.addProperty("userId", call.user.get("id").getAsString());
		// The stored email is recorded, not the typed one, so its casing follows the account.
		request.addProperty("email", call.user.get("email").getAsString());
		request.addProperty("requestedAt", Instant.now().toString());
		sendJson(call.exchange, 200, store.append("delete-requests.json", request));
	}

	private JsonObject publicUser(JsonObject user)
	{
		// Removes the hash from a copy, so the stored user object keeps it.
		JsonObject details = user.deepCopy();
		details.remove("passwordSha256");
		return details;
	}

	private JsonObject userByUsername(String username)
	{
		for (JsonElement user : store.readArray("users.json"))
		{
			JsonObject candidate = user.getAsJsonObject();
			// Exact, case-sensitive match; users without a username are skipped and the first
			// match in users.json wins.
			if (candidate.has("username") && candidate.get("username").getAsString().equals(username))
			{
				return candidate;
			}
		}
		return null;
	}

	// ---- fields and layers

	private void fields(Call call) throws IOException
	{
		sendJson(call.exchange, 200, store.fields(userId(call)));
	}

	private void field(Call call) throws IOException
	{
		JsonObject field = store.field(userId(call), Integer.parseInt(call.group(1)));
		if (field == null)
		{
			sendError(call.exchange, 404, "No field " + call.group(1));
			return;
		}
		sendJson(call.exchange, 200, field);
	}

	/**
	 * The user's fields that have layers, each with its newest layer of every type.
	 */
	private void fieldsWithLayers(Call call) throws IOException
	{
		JsonArray result = new JsonArray();
		for (JsonElement feature : store.fields(userId(call)).getAsJsonArray("features"))
		{
			JsonObject properties = feature.getAsJsonObject().getAsJsonObject("properties");
			JsonObject layers = new JsonObject();
			// layersOfField reads layers.json again for every field.
			for (JsonObject layer : layersOfField(properties.get("id").getAsInt()))
			{
				String type = layer.get("layerType").getAsString();
				// Keeps, for each layer type, the layer with the greatest flightDate by string
				// comparison, which follows time order only for equal-length year-first dates. On
				// a tie the earlier entry stays, because the comparison is strict.
				if (!layers.has(type) || layers.getAsJsonObject(type).get("flightDate").getAsString().compareTo(layer.get("flightDate").getAsString()) < 0)
				{
					layers.add(type, layerJson(layer));
				}
			}
			// Fields without any layer are left out of the answer.
			if (layers.size() > 0)
			{
				result.add(layerField(properties, layers));
			}
		}
		sendJson(call.exchange, 200, result);
	}

	private void layerDates(Call call) throws IOException
	{
		JsonObject field = ownField(call, call.group(2));
		if (field == null)
		{
			return;
		}
		List<String> dates = new ArrayList<>();
		for (JsonObject layer : layersOfField(field.getAsJsonObject("properties").get("id").getAsInt()))
		{
			// group(1) is the layer type and group(2) the field id. A date is added only once,
			// even when several layers share it.
			if (layer.get("layerType").getAsString().equals(call.group(1)) && !dates.contains(layer.get("flightDate").getAsString()))
			{
				dates.add(layer.get("flightDate").getAsString());
			}
		}
		// Natural string order, with the same caveat as the flightDate comparison above.
		dates.sort(null);
		sendJson(call.exchange, 200, gson.toJsonTree(dates));
	}

	private void layerOfDate(Call call) throws IOException
	{
		JsonObject field = ownField(call, call.group(2));
		if (field == null)
		{
			return;
		}
		JsonObject properties = field.getAsJsonObject("properties");
		for (JsonObject layer : layersOfField(properties.get("id").getAsInt()))
		{
			// The first layer with this type and exactly this date string (group 3) wins.
			if (layer.get("layerType").getAsString().equals(call.group(1)) && layer.get("flightDate").getAsString().equals(call.group(3)))
			{
				JsonObject layers = new JsonObject();
				layers.add(call.group(1), layerJson(layer));
				sendJson(call.exchange, 200, layerField(properties, layers));
				return;
			}
		}
		sendError(call.exchange, 404, "No " + call.group(1) + " layer of field " + call.group(2) + " on " + call.group(3));
	}

	/**
	 * The signed-in user's field with that id; otherwise answers 404 and returns null.
	 */
	private JsonObject ownField(Call call, String fieldId) throws IOException
	{
		// The pattern check comes before parseInt, so an id such as "abc" gives 404. A number too
		// large for an int, such as 99999999999, passes the check, and parseInt then throws, which
		// dispatch answers with 400.
		JsonObject field = fieldId.matches("-?\\d+") ? store.field(userId(call), Integer.parseInt(fieldId)) : null;
		if (field == null)
		{
			sendError(call.exchange, 404, "No field " + fieldId);
		}
		return field;
	}

	private List<JsonObject> layersOfField(int fieldId)
	{
		List<JsonObject> layers = new ArrayList<>();
		for (JsonElement layer : store.readArray("layers.json"))
		{
			if (layer.getAsJsonObject().get("fieldId").getAsInt() == fieldId)
			{
				layers.add(layer.getAsJsonObject());
			}
		}
		return layers;
	}

	/**
	 * The shape the layer routes answer with: the field's id and name plus a map from layer type
	 * to layer.
	 */
	private JsonObject layerField(JsonObject fieldProperties, JsonObject layers)
	{
		JsonObject layerField = new JsonObject();
		layerField.add("id", fieldProperties.get("id"));
		layerField.add("name", fieldProperties.get("name"));
		layerField.add("layers", layers);
		return layerField;
	}

	/**
	 * The stored layer plus layerData.data.layer.data: the field's bbox [west, south, east, north]
	 * and, for RGB/NDVI, the image path or, for ortho, the tile URL template, both on this server.
	 */
	private JsonObject layerJson(JsonObject layer)
	{
		JsonObject data = new JsonObject();
		// A field without a stored ring leaves bbox out of the data.
		double[][] ring = fieldRing(layer.get("fieldId").getAsInt());
		if (ring != null)
		{
			data.add("bbox", gson.toJsonTree(Pictures.bbox(ring)));
		}
		if (layer.get("layerType").getAsString().equals("ortho"))
		{
			// The account part "mapuser" is not checked by the tile routes, whose pattern accepts
			// any account, so only the layer name after the dot selects the tileset.
			data.addProperty("tiles", baseUrl() + "v4/mapuser." + layer.get("layerName").getAsString() + "/{z}/{x}/{y}@2x.png");
		}
		else
		{
			data.addProperty("path", baseUrl() + "layers/" + layer.get("id").getAsInt() + "/image.png");
		}
		JsonObject json = layer.deepCopy();
		// The innermost nest call becomes the deepest level, so the data ends up at
		// layerData.data.layer.data.
		json.add("layerData", nest(nest(nest(data, "data"), "layer"), "data"));
		return json;
	}

	private static JsonObject nest(JsonElement inner, String name)
	{
		JsonObject outer = new JsonObject();
		outer.add(name, inner);
		return outer;
	}

	/**
	 * The outer ring of the stored field with that id, as [lng, lat] positions, or null.
	 */
	private double[][] fieldRing(int fieldId)
	{
		// Searches the fields of all users, not only the caller's, which is why the public image
		// and tile routes can find the ring without a session.
		for (JsonObject feature : store.allFields())
		{
			if (feature.getAsJsonObject("properties").get("id").getAsInt() == fieldId)
			{
				// Takes the first coordinate ring of the geometry as the outer ring.
				return gson.fromJson(feature.getAsJsonObject("geometry").getAsJsonArray("coordinates").get(0), double[][].class);
			}
		}
		return null;
	}

	private JsonObject layerByName(String layerName)
	{
		for (JsonElement layer : store.readArray("layers.json"))
		{
			// Exact name match; the first layer in layers.json with this name wins.
			if (layer.getAsJsonObject().get("layerName").getAsString().equals(layerName))
			{
				return layer.getAsJsonObject();
			}
		}
		return null;
	}

	private void layerImage(Call call) throws IOException
	{
		for (JsonElement element : store.readArray("layers.json"))
		{
			JsonObject layer = element.getAsJsonObject();
			double[][] ring = fieldRing(layer.get("fieldId").getAsInt());
			// The id is compared as a string, so "/layers/07/image.png" does not find layer 7 and
			// gets 404, as does a layer whose field has no ring.
			if (layer.get("id").getAsString().equals(call.group(1)) && ring != null)
			{
				send(call.exchange, 200, "image/png", Pictures.layerImage(layer.get("layerType").getAsString(), ring));
				return;
			}
		}
		sendError(call.exchange, 404, "No layer " + call.group(1));
	}

	// ---- map tiles

	private void terrainTile(Call call) throws IOException
	{
		// The route's groups are z, x and y, in that order.
		send(call.exchange, 200, "image/png", Pictures.terrainTile(Integer.parseInt(call.group(1)), Integer.parseInt(call.group(2)), Integer.parseInt(call.group(3))));
	}

	/**
	 * TileJSON of a layer's tileset: its bounds are the field's bounding box.
	 */
	private void tileJson(Call call) throws IOException
	{
		JsonObject layer = layerByName(call.group(1));
		// An unknown layer name, or a layer whose field has no geometry, gives 404.
		double[][] ring = layer == null ? null : fieldRing(layer.get("fieldId").getAsInt());
		if (ring == null)
		{
			sendError(call.exchange, 404, "No tileset " + call.group(1));
			return;
		}
		double[] bbox = Pictures.bbox(ring);
		JsonObject tileJson = new JsonObject();
		tileJson.addProperty("tilejson", "2.2.0");
		tileJson.addProperty("name", call.group(1));
		tileJson.add("bounds", gson.toJsonTree(bbox));
		// The centre is the middle of the bbox at zoom 16; a bbox [34, 31, 36, 33] gives [35, 32,
		// 16].
		tileJson.add("center", gson.toJsonTree(new double[] {(bbox[0] + bbox[2]) / 2, (bbox[1] + bbox[3]) / 2, 16}));
		tileJson.addProperty("minzoom", 9);
		tileJson.addProperty("maxzoom", 21);
		JsonArray tiles = new JsonArray();
		tiles.add(baseUrl() + "v4/mapuser." + call.group(1) + "/{z}/{x}/{y}@2x.png");
		tileJson.add("tiles", tiles);
		sendJson(call.exchange, 200, tileJson);
	}

	private void layerTile(Call call) throws IOException
	{
		JsonObject layer = layerByName(call.group(1));
		double[][] ring = layer == null ? null : fieldRing(layer.get("fieldId").getAsInt());
		// Groups 2 to 4 are z, x and y. The ternary skips Pictures when there is no ring, so an
		// unknown layer and a null from Pictures.layerTile both become 404.
		byte[] png = ring == null ? null : Pictures.layerTile(layer.get("layerType").getAsString(), ring,
				Integer.parseInt(call.group(2)), Integer.parseInt(call.group(3)), Integer.parseInt(call.group(4)));
		if (png == null)
		{
			sendError(call.exchange, 404, "Tile out of tileset " + call.group(1));
			return;
		}
		send(call.exchange, 200, "image/png", png);
	}

	// ---- locales and translations

	private void locales(Call call) throws IOException
	{
		sendJson(call.exchange, 200, store.readArray("locales.json"));
	}

	private JsonObject localeByKey(String key)
	{
		for (JsonElement locale : store.readArray("locales.json"))
		{
			if (locale.getAsJsonObject().get("key").getAsString().equals(key))
			{
				return locale.getAsJsonObject();
			}
		}
		return null;
	}

	private void translation(Call call) throws IOException
	{
		// A key not listed in locales.json gives 404 without the file being read. A listed key
		// whose file read returns null also gives 404.
		JsonElement translations = localeByKey(call.group(1)) == null ? null : store.read("translations/" + call.group(1) + ".json");
		if (translations == null)
		{
			sendError(call.exchange, 404, "No translations for " + call.group(1));
			return;
		}
		sendJson(call.exchange, 200, translations);
	}

	// ---- app versions

	/**
	 * The stored version of that app with the highest build, or of any app when app is null.
	 */
	private JsonObject newestVersion(String app)
	{
		JsonObject newest = null;
		for (JsonElement element : store.readArray("app-versions.json"))
		{
			JsonObject version = element.getAsJsonObject();
			if ((app == null || version.get("app").getAsString().equals(app))
					&& (newest == null || version.get("build").getAsInt() > newest.get("build").getAsInt()))
			{
				newest = version;
			}
		}
		return newest;
	}

	private void latestVersion(Call call) throws IOException
	{
		// The pattern allows an empty app name, which only finds a stored version whose app is "".
		JsonObject version = newestVersion(call.group(1));
		if (version == null)
		{
			sendError(call.exchange, 404, "No versions of app '" + call.group(1) + "'");
			return;
		}
		String fileName = version.get("fileName").getAsString();
		File apk = store.file("app-files/" + fileName);
		JsonObject response = new JsonObject();
		response.add("id", version.get("id"));
		response.add("app", version.get("app"));
		response.add("build", version.get("build"));
		response.add("version", version.get("version"));
		response.addProperty("url", baseUrl() + "app/versions/" + fileName);
		// The SHA-256 hex of the APK in app-files. When the file is absent, the value is JSON
		// null, which the default Gson leaves out of the written JSON, so the key disappears.
		response.addProperty("checksum", apk.isFile() ? sha256(Files.readAllBytes(apk.toPath())) : null);
		response.add("required", version.get("required"));
		response.add("createdAt", version.get("createdAt"));
		response.add("updatedAt", version.get("updatedAt"));
		sendJson(call.exchange, 200, response);
	}

	/**
	 * The update host's info.json (VersionUpdateInfo) for the newest stored version.
	 */
	private void versionInfo(Call call) throws IOException
	{
		// The newest version of any app, not only sky-plus.
		JsonObject version = newestVersion(null);
		if (version == null)
		{
			sendError(call.exchange, 404, "No versions");
			return;
		}
		JsonObject info = new JsonObject();
		info.add("versionName", version.get("version"));
		info.add("versionCode", version.get("build"));
		// Keeps the first ten characters, the date part of an ISO instant. A shorter createdAt
		// throws, which dispatch answers with 500.
		info.addProperty("versionDate", version.get("createdAt").getAsString().substring(0, 10));
		info.add("versionFileName", version.get("fileName"));
		info.addProperty("availableOnAmazon", false);
		info.add("whatIsNew", version.has("whatIsNew") ? version.get("whatIsNew") : new JsonArray());
		sendJson(call.exchange, 200, info);
	}

	/** The terms-of-use and privacy pages the login screen shows, from pages/ in the data folder. */
	private void legalPage(Call call) throws IOException
	{
		// The route pattern allows only these two page names.
		File file = store.file("pages/" + call.group(1) + ".html");
		send(call.exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(file.toPath()));
	}

	private void appFile(Call call) throws IOException
	{
		// Only the last name part of the decoded group is kept, so "a%2Fb.apk" looks for "b.apk"
		// directly in app-files.
		File file = store.file("app-files/" + new File(call.group(1)).getName());
		if (!file.isFile())
		{
			sendError(call.exchange, 404, "No file " + call.group(1));
			return;
		}
		send(call.exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
	}

	/**
	 * Applies sky.backend.latestVersion ("VERSION:BUILD[:required]") to the stored versions.
	 */
	private void addVersionFromSetting()
	{
		String setting = System.getProperty("sky.backend.latestVersion");
		if (setting == null || setting.isBlank())
		{
			return;
		}
		// For example, "VERSION:12:required" gives version "VERSION", build 12, required true and
		// the file name "sky-plus-VERSION.apk". A setting without a build part throws here, so
		// start fails.
		String[] parts = setting.split(":");
		int build = Integer.parseInt(parts[1]);
		int nextId = 1;
		for (JsonElement version : store.readArray("app-versions.json"))
		{
			// A sky-plus version with the same build is already stored, so nothing is added; the
			// setting is applied at most once per data directory.
			if (version.getAsJsonObject().get("app").getAsString().equals(APP) && version.getAsJsonObject().get("build").getAsInt() == build)
			{
				return;
			}
			// One more than the highest id over all apps, or 1 when the file is empty.
			nextId = Math.max(nextId, version.getAsJsonObject().get("id").getAsInt() + 1);
		}
		String now = Instant.now().toString();
		JsonObject version = new JsonObject();
		version.addProperty("id", nextId);
		version.addProperty("app", APP);
		version.addProperty("build", build);
		version.addProperty("version", parts[0]);
		version.addProperty("fileName", APP + "-" + parts[0] + ".apk");
		// A third part other than "required" gives false.
		version.addProperty("required", parts.length > 2 && parts[2].equals("required"));
		version.add("whatIsNew", new JsonArray());
		version.addProperty("createdAt", now);
		version.addProperty("updatedAt", now);
		store.append("app-versions.json", version);
	}

	// ---- mission logs

	/**
	 * Stores the "data" part (the mission summary JSON; Retrofit's Gson converter sends it as a
	 * JSON string holding the JSON) and every file part, then answers a MissionSummaryResponse.
	 */
	private void uploadMission(Call call) throws IOException
	{
		List<Multipart.Part> parts = Multipart.parse(call.exchange.getRequestHeaders().getFirst("Content-Type"), call.body());
		JsonObject summary = null;
		for (Multipart.Part part : parts)
		{
			// The data part without a file name; if there are several, the last one wins.
			if ("data".equals(part.name) && part.fileName == null)
			{
				JsonElement data = JsonParser.parseString(part.text());
				// A JSON string holding JSON is parsed a second time: the string "{\"a\":1}"
				// becomes the object {"a":1}.
				if (data.isJsonPrimitive())
				{
					data = JsonParser.parseString(data.getAsString());
				}
				// Anything but an object throws IllegalStateException, which dispatch answers with
				// 400.
				summary = data.getAsJsonObject();
			}
		}
		if (summary == null)
		{
			sendError(call.exchange, 400, "The data part with the mission summary is missing");
			return;
		}
		int id = store.nextMissionId();
		String dir = "missions/" + id + "/";
		List<String> logUrls = new ArrayList<>();
		for (Multipart.Part part : parts)
		{
			if (part.fileName != null)
			{
				// Only the file's last name part is kept, so every file lands in files/ of this
				// upload.
				String name = new File(part.fileName).getName();
				store.writeBytes(dir + "files/" + name, part.content);
				logUrls.add(store.file(dir + "files/" + name).toURI().toString());
			}
		}
		String createdAt = Instant.now().toString();
		JsonObject meta = new JsonObject();
		meta.addProperty("id", id);
		meta.addProperty("userId", userId(call));
		meta.addProperty("createdAt", createdAt);
		store.write(dir + "meta.json", meta);
		// summary.json is written last. uploadedMissions lists an upload only once this file
		// exists.
		store.write(dir + "summary.json", summary);

		JsonObject response = new JsonObject();
		response.addProperty("id", id);
		response.addProperty("missionName", stringOr(summary, "missionName", ""));
		response.addProperty("missionType", stringOr(summary, "missionType", "w_scouting"));
		int percentage = summary.has("completionPercentage") ? summary.get("completionPercentage").getAsInt() : 0;
		JsonElement captured = summary.get("capturedImages");
		response.addProperty("plannedImagesCount", summary.has("plannedImagesCount") ? summary.get("plannedImagesCount").getAsInt() : 0);
		// Uses an explicit count first, then the length of the capturedImages array, then 0; no
		// count and three images give 3.
		response.addProperty("capturedImagesCount", summary.has("capturedImagesCount") ? summary.get("capturedImagesCount").getAsInt()
				: captured != null && captured.isJsonArray() ? captured.getAsJsonArray().size() : 0);
		// A status sent by the app wins. Otherwise 100 or more gives "completed" and 99 gives
		// "not_completed".
		response.addProperty("status", stringOr(summary, "status", percentage >= 100 ? "completed" : "not_completed"));
		response.addProperty("completionPercentage", percentage);
		response.addProperty("startTime", time(summary.get("startTime")));
		response.addProperty("endTime", time(summary.get("endTime")));
		// An absent member is added as JSON null and is left out of the written JSON.
		response.add("routeCoordinates", summary.get("routeCoordinates"));
		response.add("polygon", summary.get("polygon"));
		response.add("capturedImages", captured);
		response.add("logUrl", gson.toJsonTree(logUrls));
		response.addProperty("createdAt", createdAt);
		sendJson(call.exchange, 200, response);
	}

	/**
	 * Epoch milliseconds become an ISO-8601 instant; a string is kept; absent stays null.
	 */
	private static String time(JsonElement value)
	{
		if (value == null || value.isJsonNull())
		{
			return null;
		}
		// A number counts as epoch milliseconds, so 1500 becomes the instant 1.5 seconds after the
		// epoch. An object or array throws IllegalStateException, which dispatch answers with 400.
		if (value.getAsJsonPrimitive().isNumber())
		{
			return Instant.ofEpochMilli(value.getAsLong()).toString();
		}
		return value.getAsString();
	}

	// ---- helpers

	private static String userId(Call call)
	{
		return call.user.get("id").getAsString();
	}

	private static String firstString(JsonObject object, String... names)
	{
		for (String name : names)
		{
			// Skips missing, empty and non-primitive values. A number or boolean is returned as
			// its text.
			if (object.has(name) && object.get(name).isJsonPrimitive() && !object.get(name).getAsString().isEmpty())
			{
				return object.get(name).getAsString();
			}
		}
		return null;
	}

	private static String stringOr(JsonObject object, String name, String fallback)
	{
		// Missing or null gives the fallback, while an empty string is kept as it is.
		return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : fallback;
	}

	private static String sha256(byte[] content)
	{
		try
		{
			// 64 lowercase hex digits. Java platforms must support SHA-256, so the catch below is
			// not expected to run.
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(content));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private void sendJson(HttpExchange exchange, int code, JsonElement body) throws IOException
	{
		send(exchange, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Error body: {"statusCode": code, "message": text}.
	 */
	private void sendError(HttpExchange exchange, int code, String message) throws IOException
	{
		JsonObject error = new JsonObject();
		error.addProperty("statusCode", code);
		error.addProperty("message", message);
		sendJson(exchange, code, error);
	}

	private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", contentType);
		// A length of -1 tells HttpExchange there is no body, so writing the empty array
		// afterwards sends nothing.
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
	}
}
