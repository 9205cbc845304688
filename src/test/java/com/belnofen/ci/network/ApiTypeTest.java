/*
 * Checks how API types are found by name and version across the UserApiType, SmApiType, ScApiType
 * and MsApiType enums, and the params and data classes each type declares. A null or empty version
 * still finds the type. An unknown version, an empty or null name, or an unknown name gives null
 * rather than throwing.
 */
package com.belnofen.ci.network;

import com.belnofen.ci.network.apitype.MsApiType;
import com.belnofen.ci.network.apitype.ScApiType;
import com.belnofen.ci.network.apitype.SmApiType;
import com.belnofen.ci.network.apitype.UserApiType;
import com.belnofen.ci.network.params.CarVerfiyParams;
import com.belnofen.ci.network.params.PriceOfferParams;
import com.belnofen.ci.network.params.SCPasswordLoginParams;
import com.belnofen.ci.network.params.UserLoginParams;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ApiTypeTest {

    @Test
    public void lookUpByNameAndVersion() {
        UserApiType login = UserApiType.getByApiNameAndVersion("com.belnofen.ci.user.login", null);
        assertEquals(UserApiType.USER_LOGIN1_0, login);
        assertEquals(UserLoginParams.class, login.getParamsClass());
        assertFalse(login.isNeedLogin());
        // car.myList needs a login while user.login does not. Backend uses this flag to refuse
        // user calls that have no session.
        assertTrue(UserApiType.getByApiNameAndVersion("com.belnofen.ci.car.myList", "1.0").isNeedLogin());
        assertNull(UserApiType.getByApiNameAndVersion("com.belnofen.ci.user.login", "2.0"));
        assertNull(UserApiType.getByApiNameAndVersion("", "1.0"));
        assertNull(UserApiType.getByApiNameAndVersion("com.belnofen.ci.none", "1.0"));

        assertEquals(PriceOfferParams.class, SmApiType.getByApiNameAndVersion("com.belnofen.cism.offer.price", "").getParamsClass());
        assertEquals(SCPasswordLoginParams.class,
                ScApiType.getByApiNameAndVersion("com.belnofen.cisc.saleCompany.login", "1.0").getParamsClass());
        ApiType verify = MsApiType.getByApiNameAndVersion("com.belnofen.cims.car.verify", "1.0");
        assertEquals(CarVerfiyParams.class, verify.getParamsClass());
        assertEquals(OneData.class, verify.getDataClass());
        assertNull(MsApiType.getByApiNameAndVersion(null, "1.0"));
    }
}
