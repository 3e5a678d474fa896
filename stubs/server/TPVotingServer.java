// Stand-in for the app's REST server: the seven endpoints of service.ServiceManager, fed by tpvoting-data.json beside it.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Answers JSON POSTs to /tpvoting/<endpoint>/<value>/... in the GenericResponse form
 * {"error","errorCode","errorDescription","response"}. People, values, votes and configuration come
 * from the data file; votes and confirmations are kept in memory until stop.
 */
public class TPVotingServer {

	/** Percorso del file dati, relative to the project folder (where Maven runs). */
	public static final String DATA_FILE = "stubs/server/tpvoting-data.json";

	private static HttpServer server;
	private static JsonObject data;
	/** idVote -> voters that already voted in it */
	private static Map<Integer, Set<Integer>> voters;
	/** idVote -> (voter -> voted) */
	private static Map<Integer, Map<Integer, Integer>> votes;
	/** idCustomer -> note of the confirmation */
	private static Map<Long, String> confirmations;

	public static synchronized void start(int port) throws IOException {
		InputStreamReader reader = new InputStreamReader(new FileInputStream(DATA_FILE), "UTF-8");
		try {
			data = new JsonParser().parse(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
		voters = new HashMap<Integer, Set<Integer>>();
		votes = new HashMap<Integer, Map<Integer, Integer>>();
		confirmations = new HashMap<Long, String>();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/tpvoting/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				JsonObject answer;
				try {
					String[] path = exchange.getRequestURI().getPath().substring("/tpvoting/".length()).split("/");
					answer = answer(path[0], Arrays.copyOfRange(path, 1, path.length), read(exchange.getRequestBody()));
				} catch (RuntimeException e) {
					answer = refuse("400", "Richiesta non valida: " + e.getMessage());
				}
				byte[] bytes = ascii(new Gson().toJson(answer)).getBytes("US-ASCII");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Avvio da riga di comando: porta (default 8086). */
	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
		System.out.println("TPVoting server on http://localhost:" + server.getAddress().getPort() + "/tpvoting/");
	}

	private static synchronized JsonObject answer(String endpoint, String[] values, String body) {
		JsonArray response = new JsonArray();
		if (endpoint.equals("getCustomerData")) {
			JsonObject employee = find(data.getAsJsonArray("employees"), "iccid", values[0]);
			if (employee == null)
				return refuse("404", "Utente non riconosciuto: SIM " + values[0] + " non registrata");
			response.add(employee(employee));
			return ok(response, "Benvenuto " + employee.get("name").getAsString());
		} else if (endpoint.equals("getConfigurationValueFromKey")) {
			JsonObject configuration = find(data.getAsJsonArray("configurations"), "name", values[0]);
			if (configuration == null)
				return refuse("404", "Configurazione " + values[0] + " assente");
			response.add(configuration);
			return ok(response, "");
		} else if (endpoint.equals("getCustomersByVoteName")) {
			JsonArray finalists = data.getAsJsonObject("values").getAsJsonArray(values[0]);
			if (finalists == null)
				return refuse("404", "Valore " + values[0] + " sconosciuto");
			response.add(employees(finalists));
			return ok(response, "");
		} else if (endpoint.equals("getCustomersByIdVote")) {
			JsonObject vote = activeVote(values[0]);
			if (vote == null)
				return refuse("404", "Votazione " + values[0] + " non attiva");
			response.add(employees(vote.getAsJsonArray("employees")));
			return ok(response, "");
		} else if (endpoint.equals("getActiveVote")) {
			for (JsonElement element : data.getAsJsonArray("votes")) {
				JsonObject vote = element.getAsJsonObject();
				if (vote.get("active").getAsBoolean()) {
					JsonObject item = new JsonObject();
					item.add("idVote", vote.get("idVote"));
					item.add("name", vote.get("name"));
					response.add(item);
				}
			}
			return ok(response, "");
		} else if (endpoint.equals("sendVote")) {
			return sendVote(values[0], values[1], values[2]);
		} else if (endpoint.equals("sendConfirm")) {
			JsonObject confirm = new JsonParser().parse(body).getAsJsonObject();
			JsonObject employee = find(data.getAsJsonArray("employees"), "idCustomer", confirm.get("idCustomer").getAsString());
			if (employee == null)
				return refuse("404", "Utente non riconosciuto: conferma non registrata");
			String note = confirm.has("note") ? confirm.get("note").getAsString() : "";
			boolean again = confirmations.containsKey(employee.get("idCustomer").getAsLong());
			confirmations.put(employee.get("idCustomer").getAsLong(), note);
			return ok(response, (again ? "Conferma aggiornata, " : "Grazie ") + employee.get("name").getAsString()
					+ (again ? "!" : ", la tua partecipazione è confermata!") + (note.length() > 0 ? "\nNota: " + note : ""));
		}
		return refuse("404", "Servizio " + endpoint + " sconosciuto");
	}

	/** idCustomer is the voter, idMark the one voted. */
	private static JsonObject sendVote(String idVote, String idCustomer, String idMark) {
		JsonObject vote = activeVote(idVote);
		if (vote == null)
			return refuse("404", "Votazione " + idVote + " non attiva");
		JsonObject voter = find(data.getAsJsonArray("employees"), "idCustomer", idCustomer);
		if (voter == null)
			return refuse("404", "Utente non riconosciuto: voto non registrato");
		JsonObject voted = find(data.getAsJsonArray("employees"), "idCustomer", idMark);
		if (voted == null || !vote.getAsJsonArray("employees").contains(voted.get("idCustomer")))
			return refuse("404", "Il collega scelto non partecipa a questa votazione");
		int id = vote.get("idVote").getAsInt();
		if (!voters.containsKey(id)) {
			voters.put(id, new HashSet<Integer>());
			votes.put(id, new HashMap<Integer, Integer>());
		}
		if (!voters.get(id).add(voter.get("idCustomer").getAsInt()))
			return refuse("409", "Hai già votato per " + vote.get("name").getAsString() + ": il voto non è stato registrato");
		votes.get(id).put(voter.get("idCustomer").getAsInt(), voted.get("idCustomer").getAsInt());
		return ok(new JsonArray(), "Grazie! Il tuo voto per " + voted.get("name").getAsString() + " "
				+ voted.get("surname").getAsString() + " è stato registrato");
	}

	private static JsonObject activeVote(String idVote) {
		JsonObject vote = find(data.getAsJsonArray("votes"), "idVote", idVote);
		return vote != null && vote.get("active").getAsBoolean() ? vote : null;
	}

	private static JsonObject find(JsonArray array, String key, String value) {
		for (JsonElement element : array) {
			JsonObject item = element.getAsJsonObject();
			if (item.get(key).getAsString().equals(value))
				return item;
		}
		return null;
	}

	/** The employee as the app gets it: everything but the SIM serial. */
	private static JsonObject employee(JsonObject employee) {
		JsonObject copy = employee.deepCopy();
		copy.remove("iccid");
		return copy;
	}

	private static JsonArray employees(JsonArray ids) {
		JsonArray list = new JsonArray();
		for (JsonElement id : ids)
			list.add(employee(find(data.getAsJsonArray("employees"), "idCustomer", id.getAsString())));
		return list;
	}

	private static JsonObject ok(JsonArray response, String description) {
		JsonObject answer = new JsonObject();
		answer.addProperty("error", false);
		answer.addProperty("errorCode", "0");
		answer.addProperty("errorDescription", description);
		answer.add("response", response);
		return answer;
	}

	private static JsonObject refuse(String code, String description) {
		JsonObject answer = new JsonObject();
		answer.addProperty("error", true);
		answer.addProperty("errorCode", code);
		answer.addProperty("errorDescription", description);
		answer.add("response", new JsonArray());
		return answer;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toString("UTF-8");
	}

	/** Non-ASCII letters as \\uXXXX escapes, so the body reads the same in any charset. */
	private static String ascii(String json) {
		StringBuilder sb = new StringBuilder();
		for (char c : json.toCharArray())
			sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		return sb.toString();
	}
}
