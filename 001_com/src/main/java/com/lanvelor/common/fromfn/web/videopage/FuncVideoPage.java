/*
 * A subclass of FNJSLib.CustomFuncWrapper that adds no members of its own.
 */
package com.lanvelor.common.fromfn.web.videopage;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib;

public class FuncVideoPage extends FNJSLib.CustomFuncWrapper{

}
