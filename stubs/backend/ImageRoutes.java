// Part of the back-end stand-in (see BackendServer): image credential, scan submit and review status,
// and an OSS-compatible object store (the multipart-upload requests oss-android-sdk makes, path style).
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ImageRoutes {
    /** Paths of Router.Cmd GET_IMAGE_CREDENTIAL, SUBMIT_IMAGE_SCAN, GET_IMAGE_REVIEW_STATUS. */
    static final String CREDENTIAL = "/image/credential", SCAN = "/image/scan", STATUS = "/image/review/status";
    /** The reviewer's desk: sets an image's review status (imageId, status 0..6). */
    static final String REVIEW = "/image/review/set";
    static final String BUCKET = "q1-image", DIRECTORY = "game";
    /** The sign keys of UploadRequest.getSignKey() (debug and release environments). */
    static final String[] KEYS = {"RELEASE_SIGN_KEY_PLACEHOLDER", "DEBUG_SIGN_KEY_PLACEHOLDER"};

    /** Issued STS keys: accessKeyId -> security token. */
    static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Stored objects: key -> bytes. */
    static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Multipart uploads in progress: uploadId -> (part number -> bytes); the client sends parts in parallel. */
    static final Map<String, ConcurrentSkipListMap<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
    /** Submitted images: imageId -> {imageId, url, key, status, time}. */
    static final Map<String, Image> images = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong(1000);
    private static final Pattern EXPIRE = Pattern.compile("/expire_(-?\\d+)_image/");

    static final class Image {
        String imageId, url, key;
        int status;
        long time = System.currentTimeMillis();
    }

    private ImageRoutes() {
    }

    static void register(BackendServer server) {
        server.route(CREDENTIAL, ImageRoutes::credential);
        server.route(SCAN, ImageRoutes::scan);
        server.route(STATUS, ImageRoutes::status);
        server.route(REVIEW, req -> {
            Image image = images.get(req.param("imageId"));
            if (image == null) return "{\"code\":1,\"msg\":\"no such image\"}";
            image.status = Integer.parseInt(req.param("status"));
            return "{\"code\":0,\"msg\":\"ok\"}";
        });
        startOss();
    }

    /** Port of the OSS stand-in: a plain HTTP/1.1 server of its own, because OSS clients read header names
     * case-sensitively ("Content-Type") and com.sun.net.httpserver rewrites them ("Content-type"). */
    static volatile int ossPort;

    static String ossBase() {
        return "http://127.0.0.1:" + ossPort;
    }

    private static synchronized void startOss() {
        if (ossPort != 0) return;
        try {
            java.net.ServerSocket ss = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
            ossPort = ss.getLocalPort();
            java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "oss-stand-in");
                t.setDaemon(true);
                return t;
            });
            pool.execute(() -> {
                while (true) {
                    try {
                        java.net.Socket socket = ss.accept();
                        pool.execute(() -> serveOss(socket));
                    } catch (java.io.IOException e) {
                        return;
                    }
                }
            });
            BackendServer.log("oss stand-in on " + ossBase());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String line(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
    }

    private static void serveOss(java.net.Socket socket) {
        try (socket; java.io.InputStream in = new java.io.BufferedInputStream(socket.getInputStream());
             java.io.OutputStream out = new java.io.BufferedOutputStream(socket.getOutputStream())) {
            String start;
            while ((start = line(in)) != null && !start.isEmpty()) {
                String[] parts = start.split(" ");
                Map<String, String> headers = new java.util.HashMap<>();
                for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
                    int i = h.indexOf(':');
                    headers.put(h.substring(0, i).trim().toLowerCase(java.util.Locale.ROOT), h.substring(i + 1).trim());
                }
                java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
                if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                    for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) body.write(in.readNBytes(n));
                    line(in);
                } else if (headers.containsKey("content-length")) {
                    body.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
                }
                java.net.URI uri = java.net.URI.create(parts[1]);
                Map<String, String> query = new java.util.LinkedHashMap<>();
                if (uri.getRawQuery() != null) for (String kv : uri.getRawQuery().split("&")) {
                    int e = kv.indexOf('=');
                    query.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8),
                            e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
                }
                Reply r;
                try {
                    r = oss(parts[0], uri.getRawPath(), query, headers, body.toByteArray());
                } catch (Exception e) {
                    BackendServer.log("oss error: " + e);
                    r = error(500, "InternalError", String.valueOf(e));
                }
                StringBuilder head = new StringBuilder("HTTP/1.1 " + r.status + " OSS\r\n");
                r.headers.put("Content-Length", String.valueOf("HEAD".equals(parts[0]) ? 0 : r.body.length));
                r.headers.put("Server", "AliyunOSS");
                for (Map.Entry<String, String> h : r.headers.entrySet()) head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
                out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
                if (!"HEAD".equals(parts[0])) out.write(r.body);
                out.flush();
            }
        } catch (Exception e) {
            BackendServer.log("oss connection: " + e);
        }
    }

    static final class Reply {
        final int status;
        final byte[] body;
        final Map<String, String> headers = new java.util.LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.body = body == null ? new byte[0] : body;
            if (type != null) headers.put("Content-Type", type);
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    static String sha256(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** sign = SHA256(gameId+worldId+actorId+actorName+channelId+key); actorName may arrive once more URL-encoded. */
    static boolean userSignOk(BackendServer.Request req) throws Exception {
        Map<String, String> p = req.form();
        String sign = req.header("sign");
        if (sign == null) return false;
        String name = p.getOrDefault("actorName", "");
        for (String n : new String[]{name, URLDecoder.decode(name, StandardCharsets.UTF_8)}) {
            for (String key : KEYS) {
                String s = p.get("gameId") + p.get("worldId") + p.get("actorId") + n + p.get("channelId") + key;
                if (sign.equalsIgnoreCase(sha256(s))) return true;
            }
        }
        return false;
    }

    static Object credential(BackendServer.Request req) throws Exception {
        if (!userSignOk(req)) return "{\"code\":1001,\"msg\":\"sign error\"}";
        String keyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String token = UUID.randomUUID().toString();
        tokens.put(keyId, token);
        String endPoint = ossBase();
        BackendServer.log("image credential for game " + req.param("gameId") + " actor " + req.param("actorId"));
        return "{\"code\":0,\"msg\":\"ok\",\"result\":{\"accessKeyId\":\"" + keyId + "\",\"accessKeySecret\":\""
                + UUID.randomUUID() + "\",\"securityToken\":\"" + token + "\",\"endPoint\":\"" + endPoint
                + "\",\"region\":\"cn-local\",\"bucket\":\"" + BUCKET + "\",\"directory\":\"" + DIRECTORY + "\"}}";
    }

    static Object scan(BackendServer.Request req) throws Exception {
        if (!userSignOk(req)) return "{\"code\":1001,\"msg\":\"sign error\"}";
        String url = req.param("url");
        String prefix = ossBase() + "/" + BUCKET + "/";
        String key = url != null && url.startsWith(prefix) ? URLDecoder.decode(url.substring(prefix.length()), StandardCharsets.UTF_8) : null;
        if (key == null || !objects.containsKey(key)) return "{\"code\":1002,\"msg\":\"image not uploaded\"}";
        String id = req.param("ImageId");
        Image image = new Image();
        image.imageId = id == null || id.isEmpty() || "0".equals(id) ? String.valueOf(ids.incrementAndGet()) : id;
        image.url = url;
        image.key = key;
        images.put(image.imageId, image);
        BackendServer.log("image scan submitted: " + image.imageId + " " + key + " (" + objects.get(key).length + " bytes)");
        return "{\"code\":0,\"msg\":\"ok\",\"result\":{\"imageId\":\"" + image.imageId + "\",\"url\":\"" + url + "\",\"status\":0}}";
    }

    /** sign = SHA256(time+key), the time being one of the query values. */
    static Object status(BackendServer.Request req) throws Exception {
        String sign = req.header("sign");
        boolean ok = false;
        for (String v : req.form().values()) {
            for (String key : KEYS) ok |= sign != null && sign.equalsIgnoreCase(sha256(v + key));
        }
        if (!ok) return "{\"code\":1001,\"msg\":\"sign error\"}";
        Image image = images.get(String.valueOf(req.param("imageId")));
        if (image == null) return "{\"code\":0,\"msg\":\"ok\",\"result\":null}";
        Matcher m = EXPIRE.matcher(image.key);
        if (m.find() && image.status != 5
                && System.currentTimeMillis() > image.time + Long.parseLong(m.group(1)) * 86_400_000L) {
            image.status = 6;
        }
        return "{\"code\":0,\"msg\":\"ok\",\"result\":{\"imageId\":\"" + image.imageId + "\",\"status\":" + image.status
                + ",\"url\":\"" + image.url + "\"}}";
    }

    private static Reply xml(int status, String body) {
        return new Reply(status, "application/xml", body.getBytes(StandardCharsets.UTF_8))
                .header("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
    }

    private static Reply error(int status, String code, String message) {
        return xml(status, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                + message + "</Message></Error>");
    }

    /** OSS: InitiateMultipartUpload, UploadPart, CompleteMultipartUpload, AbortMultipartUpload, GetObject. */
    static Reply oss(String method, String path, Map<String, String> q, Map<String, String> headers, byte[] body) throws Exception {
        if (!path.startsWith("/" + BUCKET + "/")) return error(404, "NoSuchBucket", "The specified bucket does not exist.");
        String key = URLDecoder.decode(path.substring(BUCKET.length() + 2), StandardCharsets.UTF_8);
        if ("GET".equals(method)) {
            byte[] data = objects.get(key);
            // Every stored object comes back as image/jpeg here, whereas OSS returns the
            // Content-Type the object was stored with.
            return data == null ? error(404, "NoSuchKey", "The specified key does not exist.")
                    : new Reply(200, "image/jpeg", data);
        }
        String auth = headers.get("authorization");
        String keyId = auth == null ? null : auth.replaceFirst("^OSS4?-?\\S*\\s*", "").replaceFirst("^Credential=", "").split("[:/]")[0];
        // Only the access key id and the security token are compared; the request signature, which
        // OSS verifies with the access key secret, is never checked here.
        if (keyId == null || !tokens.containsKey(keyId) || !tokens.get(keyId).equals(headers.get("x-oss-security-token"))) {
            return error(403, "InvalidAccessKeyId", "The OSS access key id or security token is not valid.");
        }
        String uploadId = q.get("uploadId");
        if ("POST".equals(method) && q.containsKey("uploads")) {
            uploadId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            uploads.put(uploadId, new ConcurrentSkipListMap<>());
            return xml(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><InitiateMultipartUploadResult><Bucket>" + BUCKET
                    + "</Bucket><Key>" + key + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>");
        }
        if (uploadId != null && !uploads.containsKey(uploadId)) {
            return error(404, "NoSuchUpload", "The specified upload does not exist.");
        }
        if ("PUT".equals(method) && uploadId != null) {
            // Part numbers are stored as sent with no range check, whereas OSS accepts only 1 to
            // 10000.
            uploads.get(uploadId).put(Integer.parseInt(q.get("partNumber")), body);
            return xml(200, "").header("ETag", "\"" + md5(body) + "\"");
        }
        if ("POST".equals(method) && uploadId != null) {
            // The request body listing parts and ETags is ignored, and every uploaded part is
            // joined in part-number order; OSS assembles only the parts named in that list.
            ConcurrentSkipListMap<Integer, byte[]> parts = uploads.remove(uploadId);
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            for (byte[] part : parts.values()) all.write(part);
            objects.put(key, all.toByteArray());
            BackendServer.log("oss stored " + key + " (" + parts.size() + " part(s), " + all.size() + " bytes)");
            String location = ossBase() + "/" + BUCKET + "/" + key;
            return xml(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CompleteMultipartUploadResult><Location>" + location
                    + "</Location><Bucket>" + BUCKET + "</Bucket><Key>" + key + "</Key><ETag>\"" + md5(all.toByteArray())
                    + "-" + parts.size() + "\"</ETag></CompleteMultipartUploadResult>");
        }
        if ("DELETE".equals(method) && uploadId != null) {
            uploads.remove(uploadId);
            return new Reply(204, null, null);
        }
        // A plain PUT of a whole object, which OSS accepts as PutObject, falls through to this 400
        // here, because only multipart uploads are handled.
        return error(400, "InvalidRequest", "unsupported request");
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
