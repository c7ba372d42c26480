/*
 * Requests a caller-supplied path and has the inherited getRequest parse the reply into a
 * MyPlay365ScreenResponse.
 */
package net.belbetec.api.play365.my365;

import net.belbetec.api.play365.Play365BaseServerDA;

public class MyPlay365ScreenRequest extends Play365BaseServerDA {
    public MyPlay365ScreenRequest(String path) {
        super(path);
    }

    @Override
    public MyPlay365ScreenResponse performAction() {
        return getRequest(MyPlay365ScreenResponse.class);
    }
}
