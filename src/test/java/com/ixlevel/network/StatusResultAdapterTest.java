/*
 * Plain JUnit tests of StatusResultAdapter: setResponseJson must be called before convert(), which
 * maps the body to a BaseResponse. The rules are as follows. Exact status words map to fixed
 * states. Other text that is not JSON fails, with the text as message. A JSON object with a result
 * key is a full envelope. An object without one, or an array, is the data itself. Data that does
 * not fit the type fails instead of throwing.
 */
package com.ixlevel.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import xin.lsxjh.baselibrary.response.BaseResponse;

public class StatusResultAdapterTest {

    private static <T> BaseResponse<T> convert(TypeToken<T> type, String body) {
        // A new adapter per conversion keeps state from carrying over between bodies.
        StatusResultAdapter<T> adapter = new StatusResultAdapter<>(type.getType());
        adapter.setResponseJson(body);
        return adapter.convert();
    }

    private static BaseResponse<Map<String, String>> convertMap(String body) {
        return convert(new TypeToken<Map<String, String>>() {
        }, body);
    }

    @Test
    public void plainWordsMapToTheirStates() {
        // noexist maps to a failure with a fixed message; nodata is a success with no data.
        BaseResponse<Map<String, String>> noexist = convertMap("noexist");
        assertFalse(noexist.isSuccess());
        assertEquals("未注册！", noexist.getMsg());

        BaseResponse<Map<String, String>> nodata = convertMap("nodata");
        assertTrue(nodata.isSuccess());
        assertEquals(BaseResponse.STATE_NODATA, nodata.getState());
        assertNull(nodata.getData());

        assertFalse(convertMap("fail").isSuccess());
        assertEquals("success", convertMap("success").getState());
        // matches are exact: another case is not a word, and not JSON either
        assertFalse(convertMap("Success").isSuccess());
    }

    @Test
    public void textThatIsNotJsonFailsWithTheTextAsMessage() {
        BaseResponse<Map<String, String>> response = convertMap("server error");
        assertFalse(response.isSuccess());
        assertEquals("server error", response.getMsg());
    }

    @Test
    public void objectWithResultIsAFullEnvelope() {
        // A result of fail makes the whole response a failure, yet the data field is still decoded
        // into the map.
        BaseResponse<Map<String, String>> response = convertMap("{\"result\":\"fail\",\"msg\":\"bad\",\"data\":{\"k\":\"v\"}}");
        assertFalse(response.isSuccess());
        assertEquals("bad", response.getMsg());
        assertEquals("v", response.getData().get("k"));
    }

    @Test
    public void objectWithoutResultIsTheDataItself() {
        // Without a result key the whole object becomes the data and counts as success.
        BaseResponse<Map<String, String>> response = convertMap("{\"k\":\"v\"}");
        assertTrue(response.isSuccess());
        assertEquals("v", response.getData().get("k"));
    }

    @Test
    public void arrayIsTheDataItself() {
        BaseResponse<List<String>> response = convert(new TypeToken<List<String>>() {
        }, "[\"a\",\"b\"]");
        assertTrue(response.isSuccess());
        assertEquals(2, response.getData().size());
    }

    @Test
    public void dataOfAnotherShapeFailsInsteadOfThrowing() {
        // An object where a List is expected gives STATE_FAIL instead of an exception escaping
        // convert().
        BaseResponse<List<String>> response = convert(new TypeToken<List<String>>() {
        }, "{\"k\":\"v\"}");
        assertFalse(response.isSuccess());
        assertEquals(BaseResponse.STATE_FAIL, response.getState());
    }
}
