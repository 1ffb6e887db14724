package com.dorvetra.park.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Manager;
import com.dorvetra.park.ParkServer;
import com.dorvetra.park.bean.TodayBlock;
import com.dorvetra.park.bean.SearchCondition;
import com.dorvetra.park.helper.CollectedRes;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.StubServer;
import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class ResourceServiceTest {
    @Before
    public void server() {
        StubServer.start();
        StubStore.get().reset();
        Manager.getInstance();
    }

    @Test
    public void searchFindsTheMatchingItemsAndCountsThem() {
        SearchCondition condition = new SearchCondition();
        condition.setKey("恐龙");
        condition.setLimit(10);
        ArrayList<Object> data = new ArrayList<Object>();
        ResponseMessage rm = ResourceService.ssData(data, condition, "tag1");

        assertEquals(1, HttpClient.analyzeResponseResult(rm));
        assertEquals("tag1", rm.getUuidTag());
        assertEquals(1, condition.getTotal());
        ArrayList<String> ids = new ArrayList<String>();
        for (Object o : data) if (o instanceof XbResource) ids.add(((XbResource) o).getOrid());
        assertEquals("[b3]", ids.toString());
    }

    @Test
    public void theDailyListLoadsItsBlocks() {
        ArrayList<TodayBlock> blocks = new ArrayList<TodayBlock>();
        ResponseMessage rm = ResourceService.loadTodayList(0, 0, blocks);

        assertEquals(1, HttpClient.analyzeResponseResult(rm));
        assertTrue(blocks.size() >= 4);
        assertEquals("星宝书", blocks.get(0).getName());
        assertEquals(5, blocks.get(0).getTotal());
    }

    @Test
    public void collectNeedsASignedInUserAndChangesTheStoredList() throws Exception {
        assertEquals(ResponseMessage.RESULT_UNLOGIN, ResourceService.sc("v3", 0x060, true).getResult());

        ParkServer.signIn("13800000001", "123456");
        assertEquals(ResponseMessage.RESULT_OK, ResourceService.sc("v3", 0x060, true).getResult());
        assertTrue(StubStore.get().isCollected("u1", "v3"));
        assertEquals(1, HttpClient.analyzeResponseResult(ResourceService.MCIds(0)));
        assertTrue(CollectedRes.isCollected("v3") && CollectedRes.isCollected("b1"));
    }
}
