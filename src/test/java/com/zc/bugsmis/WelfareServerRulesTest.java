package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;

import stubs.backend.BackendServer;

/** The backend's rules that the welfare jobs rest on, asked over its HTTP API. */
public class WelfareServerRulesTest {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private final BackendServer server = BackendServer.start(0);
    private final OkHttpClient http = new OkHttpClient();

    @After
    public void tearDown() {
        server.stop();
    }

    private void at(int hour, int minute) {
        server.setClock(Clock.fixed(LocalDateTime.of(2026, 12, 17, hour, minute).atZone(ZONE).toInstant(), ZONE));
    }

    private JsonObject call(String token, String method, String path, String json) throws IOException {
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path).header("token", token == null ? "" : token);
        if (method.equals("POST")) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        try (Response r = http.newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private String login(String code) throws IOException {
        return call(null, "POST", "/login/wx", "{\"code\":\"" + code + "\"}").get("data").getAsString();
    }

    private String message(String token, String path) throws IOException {
        JsonObject answer = call(token, "GET", path, null);
        return answer.get("code").getAsInt() + " " + answer.get("message").getAsString();
    }

    @Test
    public void signsOncePerDayAndMakesUpOnlyPastUnsignedDays() throws IOException {
        at(9, 0);
        String token = login("rules-sign");
        server.setClock(Clock.offset(server.clock(), java.time.Duration.ofDays(2)));   // day 3 of the cycle
        assertEquals("200 签到成功，获得150金币", message(token, "/welfare/sign"));
        assertEquals("400 今日已签到", message(token, "/welfare/sign"));
        assertEquals("400 只能补签今天之前的日期", message(token, "/welfare/sign?day=4"));
        assertEquals("200 补签成功，获得100金币", message(token, "/welfare/sign?day=1"));
        assertEquals("400 该日已签到", message(token, "/welfare/sign?day=1"));
    }

    @Test
    public void drawsThreeTimesADay() throws IOException {
        at(9, 0);
        String token = login("rules-draw");
        for (int i = 0; i < 3; i++) assertEquals(200, call(token, "GET", "/welfare/draw", null).get("code").getAsInt());
        assertEquals("400 今日抽奖次数已用完", message(token, "/welfare/draw"));
        assertEquals(3, call(token, "GET", "/welfare/recordUser", null).getAsJsonArray("data").size());
        at(9, 0);
        server.setClock(Clock.offset(server.clock(), java.time.Duration.ofDays(1)));
        assertEquals(200, call(token, "GET", "/welfare/draw", null).get("code").getAsInt());
    }

    @Test
    public void withdrawNeedsAlipayAndEnoughGold() throws IOException {
        String token = login("seed-1001");   // 12000 gold, 30 energy
        String out = "{\"typeId\":\"2\",\"type\":\"1\"}";
        assertEquals("请先绑定支付宝", call(token, "POST", "/asset/out", out).get("message").getAsString());
        assertEquals("200 绑定成功", message(token, "/my/zfbNew?auth_code=a1&state=1001"));
        assertEquals("金币不足", call(token, "POST", "/asset/out", "{\"typeId\":\"3\",\"type\":\"1\"}").get("message").getAsString());
        assertEquals("提现申请已提交", call(token, "POST", "/asset/out", out).get("message").getAsString());
        assertEquals(2000.0, call(token, "GET", "/asset/types", null).getAsJsonObject("data").get("balance").getAsDouble(), 0);
    }

    @Test
    public void dinnerAndHealthCheckInsFollowTheServersClock() throws IOException {
        String token = login("rules-time");
        at(17, 59);
        assertEquals("400 不在晚餐补贴时间", message(token, "/welfare/dining"));
        at(18, 0);
        assertEquals("200 领取成功", message(token, "/welfare/dining"));
        assertEquals("400 今日晚餐补贴已领取", message(token, "/welfare/dining"));

        at(10, 0);
        assertEquals("400 当前不是打卡时间", message(token, "/welfare/healthUrgedSign"));
        at(7, 30);
        assertEquals("200 打卡成功", message(token, "/welfare/healthUrgedSign"));
        assertEquals("400 本时段已打卡", message(token, "/welfare/healthUrgedSign"));
        at(23, 59);
        assertEquals("200 打卡成功", message(token, "/welfare/healthUrgedSign"));
    }
}
