package com.symebex.carpool.ui.main;

import static org.junit.Assert.assertNotNull;

import com.symebex.carpool.AppTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTestCase {

    @Test
    public void mainScreenOpensAfterLogin() throws Exception {
        MainActivity main = startMain();
        assertNotNull(main);
        System.out.println("Main:" + texts(main.getWindow().getDecorView()));
        draw(main, "main");
    }
}
