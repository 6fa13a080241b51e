/*
 * A stand-in for the robot device, for tests and the start example. The robot itself is not
 * rebuilt: this plain server lets the app's code run. It listens on 127.0.0.1:8080 (HTTP API),
 * :8089 (WebSocket notices), :8082 (updater HTTP and WebSocket) and :7789 (the RCS scheduling
 * service), or on another loopback address given to start(host), and answers from the in-memory
 * state in RobotState, which the requests change. The app reaches it through its own
 * BaseUrlReplaceInterceptor, which sends all robot traffic to 127.0.0.1 when 127.0.0.1:8080 and
 * :8089 accept connections as its configuration loads (the remote-control tunnel), else to the
 * address set in ipconfig.txt.
 */
package robot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class Robot extends Dispatcher {
    public static final String DEVICE_STATUS = "/gs-robot/notice/device_status";
    public static final String ROBOT_STATUS = "/gs-robot/notice/robot_status";
    public static final String NOTICE_STATUS = "/gs-robot/notice/status";
    public static final String ERROR_STATUS = "/gs-robot/notice/error_status";
    public static final String HEALTH_STATUS = "/gs-robot/notice/system_health_status";
    public static final String UPDATER_STATUS = "/gs-updater/status";

    private static Robot robot;
    /** Held so that its level stays: MockWebServer logs every request otherwise. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final RobotState state = new RobotState();
    private final RobotApi api = new RobotApi(state);
    private final List<MockWebServer> servers = new ArrayList<>();
    private final Map<String, Set<WebSocket>> sockets = new HashMap<>();
    private final Map<String, List<String>> received = new HashMap<>();
    private final Set<String> unanswered = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "robot-stand-in");
        t.setDaemon(true);
        return t;
    });

    /**
     * Starts the stand-in on the three ports once per class loader and returns it. A stand-in
     * left running by another class loader (another Robolectric sandbox) is stopped first, so
     * this one, with fresh state, holds the ports.
     */
    public static synchronized Robot start() {
        return start("127.0.0.1");
    }

    /** Starts the stand-in on this loopback address (e.g. 127.0.0.2, where the app runs as on site, not over the tunnel). */
    public static synchronized Robot start(String host) {
        if (robot != null) return robot;
        Object other = System.getProperties().get("robot.stand-in");
        if (other instanceof Runnable) ((Runnable) other).run();
        SERVER_LOG.setLevel(Level.WARNING);
        Robot r = new Robot();
        try {
            for (int port : new int[]{8080, 8089, 8082, 7789}) {
                MockWebServer server = new MockWebServer();
                server.setDispatcher(r);
                server.start(InetAddress.getByName(host), port);
                r.servers.add(server);
            }
        } catch (IOException e) {
            r.stop();
            throw new IllegalStateException("robot stand-in cannot listen on " + host, e);
        }
        // Device and robot status stream on as a robot's do, so no channel falls silent.
        r.ticker.scheduleAtFixedRate(Robot::sendStatus, 10, 10, TimeUnit.SECONDS);
        System.getProperties().put("robot.stand-in", (Runnable) r::stop);
        robot = r;
        return r;
    }

    /** Turns the robot off (its ports close); the next start() brings up a fresh one. */
    public static synchronized void powerOff() {
        if (robot == null) return;
        robot.stop();
        System.getProperties().remove("robot.stand-in");
        robot = null;
    }

    public static RobotState state() {
        return start().state;
    }

    /** Sends a message to every open socket of a channel, e.g. push(NOTICE_STATUS, "{...}"). */
    public static void push(String channel, String json) {
        for (WebSocket socket : start().sockets(channel)) socket.send(json);
    }

    /** Whether the app has a socket open on a channel, so that push reaches it. */
    public static boolean connected(String channel) {
        return !start().sockets(channel).isEmpty();
    }

    /** Sends device_status and robot_status from the state. */
    public static void sendStatus() {
        Robot r = start();
        synchronized (r) {
            push(DEVICE_STATUS, r.state.deviceStatus().toString());
            push(ROBOT_STATUS, r.state.robotStatus().toString());
        }
    }

    /** Messages the app sent on a channel (joystick moves, updater replies), or its requests' bodies (else queries) to a path. */
    public static List<String> received(String channel) {
        Robot r = start();
        synchronized (r.received) {
            return new ArrayList<>(r.received.getOrDefault(channel, Collections.<String>emptyList()));
        }
    }

    /** The stand-in's part of a type (its state), e.g. part(SettingsApi.class). */
    public static <T> T part(Class<T> type) {
        for (RobotApi.Part part : start().api.parts) if (type.isInstance(part)) return type.cast(part);
        throw new IllegalArgumentException("no robot part " + type.getName());
    }

    /** Requests that the stand-in does not answer yet, as "GET /path". */
    public static Set<String> unanswered() {
        return new LinkedHashSet<>(start().unanswered);
    }

    private void stop() {
        ticker.shutdownNow();
        for (MockWebServer server : servers) {
            try {
                server.shutdown();
            } catch (IOException ignored) {
            }
        }
    }

    private Set<WebSocket> sockets(String channel) {
        synchronized (sockets) {
            Set<WebSocket> set = sockets.get(channel);
            if (set == null) sockets.put(channel, set = new CopyOnWriteArraySet<>());
            return set;
        }
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(new Channel(path));
        }
        try {
            RobotApi.Call call = new RobotApi.Call(request);
            synchronized (received) {
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(call.body != null && !call.body.isJsonNull() ? call.body.toString() : String.valueOf(call.url.query()));
            }
            Object answer = api.answer(call);
            if (answer instanceof MockResponse) return (MockResponse) answer;
            if (answer == RobotApi.UNANSWERED) {
                unanswered.add(request.getMethod() + " " + path);
                System.err.println("[robot stand-in] unanswered: " + request.getMethod() + " " + path);
                return wrapper(false, "NOT_ANSWERED", "The robot stand-in does not answer " + path, null);
            }
            return wrapper(true, "", "", RobotApi.GSON.toJsonTree(answer));
        } catch (RobotApi.Refusal e) {
            return wrapper(false, e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            System.err.println("[robot stand-in] " + request.getMethod() + " " + request.getPath() + ": " + e);
            return wrapper(false, "BAD_REQUEST", String.valueOf(e), null);
        }
    }

    static MockResponse wrapper(boolean ok, String code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("successed", ok);
        body.addProperty("msg", msg);
        body.addProperty("errorCode", code);
        if (data != null) body.add("data", data);
        return json(body);
    }

    static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(body.toString());
    }

    /** One WebSocket connection of a channel; sends the channel's state when it opens. */
    private final class Channel extends WebSocketListener {
        private final String path;

        Channel(String path) {
            this.path = path;
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            sockets(path).add(socket);
            synchronized (Robot.this) {
                switch (path) {
                    case DEVICE_STATUS:
                        socket.send(state.deviceStatus().toString());
                        break;
                    case ROBOT_STATUS:
                        socket.send(state.robotStatus().toString());
                        break;
                    case HEALTH_STATUS:
                        socket.send(state.health.toString());
                        break;
                    case ERROR_STATUS:
                        socket.send(state.errors.toString());
                        break;
                    case MapManageApi.MAPPING_WARNING:
                        for (RobotApi.Part part : api.parts) {
                            String warning = part instanceof MapManageApi ? ((MapManageApi) part).warning() : null;
                            if (warning != null) socket.send(warning);
                        }
                        break;
                    default:
                }
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            synchronized (received) {
                List<String> list = received.get(path);
                if (list == null) received.put(path, list = new ArrayList<>());
                list.add(text);
            }
            synchronized (Robot.this) {
                for (RobotApi.Part part : api.parts) part.message(path, text);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            sockets(path).remove(socket);
            socket.close(code, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            sockets(path).remove(socket);
        }
    }
}
