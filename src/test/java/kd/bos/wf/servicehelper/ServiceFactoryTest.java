/*
 * Checks that ServiceFactory returns the same WfTaskApiServiceImpl instance whether it is asked by
 * interface class or by the name "WfTaskApiService". It also checks that an unknown name throws a
 * RuntimeException whose message contains that name.
 */
package kd.bos.wf.servicehelper;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.servicehelper.workflow.api.WfTaskApiService;
import kd.bos.servicehelper.workflow.api.WfTaskApiServiceImpl;

class ServiceFactoryTest {

    @Test
    void handsOutOneTaskApiByClassAndByName() {
        WfTaskApiService byClass = ServiceFactory.getService(WfTaskApiService.class);
        assertInstanceOf(WfTaskApiServiceImpl.class, byClass);
        assertSame(byClass, ServiceFactory.getService("WfTaskApiService"));
    }

    @Test
    void unregisteredNameNamesTheService() {
        RuntimeException e = assertThrows(RuntimeException.class, () -> ServiceFactory.getService("noSuchService"));
        // The message is also passed as the failure text, so a failing run shows what was thrown.
        assertTrue(e.getMessage().contains("noSuchService"), e.getMessage());
    }
}
