/*
 * Unit-tests the response envelope's success rule and its JSON mapping, with no Android screen
 * involved. isSuccess is checked against many state strings, and the static factories are checked
 * for state, message and data. Parsing with GsonUtils shows that a result key can carry the state
 * and a file_list key the data, and that toJson output reads back intact.
 */
package xin.lsxjh.baselibrary.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

import xin.lsxjh.baselibrary.utils.GsonUtils;

public class BaseResponseTest {

    /**
     * Sets only the state, so isSuccess is judged on that field alone.
     */
    private static BaseResponse<Object> withState(String state) {
        BaseResponse<Object> response = new BaseResponse<>();
        response.setState(state);
        return response;
    }

    @Test
    public void successNodataAndTrueInAnyCaseAreSuccess() {
        // Case is ignored for all three accepted words, and nodata counts as success too.
        for (String state : new String[]{"success", "SUCCESS", "nodata", "NoData", "true", "TRUE"}) {
            assertTrue(state, withState(state).isSuccess());
        }
    }

    @Test
    public void nullFailAndOtherStatesAreNotSuccess() {
        // A trailing space already fails, so the state is not trimmed before it is compared; null
        // and the empty string fail as well.
        for (String state : new String[]{null, "fail", "false", "error", "", "success "}) {
            assertFalse(String.valueOf(state), withState(state).isSuccess());
        }
    }

    @Test
    public void factoriesGiveTheirStates() {
        assertFalse(BaseResponse.fail("x").isSuccess());
        assertEquals("x", BaseResponse.fail("x").getMsg());
        BaseResponse<Object> noData = BaseResponse.noData();
        assertTrue(noData.isSuccess());
        assertNull(noData.getData());
        assertEquals("v", BaseResponse.successData("v").getData());
    }

    @Test
    public void resultKeyAndAlternateDataKeysFillTheEnvelope() {
        // The state arrives under result and the list under file_list, yet both land in the same
        // fields that state and data use.
        BaseResponse<List<String>> response = GsonUtils.fromJson(
                "{\"result\":\"success\",\"msg\":\"ok\",\"file_list\":[\"a\",\"b\"]}",
                new TypeToken<BaseResponse<List<String>>>() {
                }.getType());
        assertTrue(response.isSuccess());
        assertEquals("ok", response.getMsg());
        assertEquals(2, response.getData().size());

        // Read through the raw class, so data is untyped; this only checks that a plain state key
        // still maps.
        BaseResponse<Object> failed = GsonUtils.fromJson("{\"state\":\"fail\",\"msg\":\"no\"}", BaseResponse.class);
        assertFalse(failed.isSuccess());
    }

    @Test
    public void toJsonRoundTripsStateAndData() {
        // Reading the output back proves toJson writes the state and data under keys the parser
        // accepts.
        BaseResponse<Object> back = GsonUtils.fromJson(BaseResponse.successData("d").toJson(), BaseResponse.class);
        assertTrue(back.isSuccess());
        assertEquals("d", back.getData());
    }
}
