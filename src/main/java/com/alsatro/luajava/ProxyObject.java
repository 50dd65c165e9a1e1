package com.alsatro.luajava;

import android.os.Handler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Calls on a Java dynamic proxy are forwarded to a Lua function through native code. refs holds
 * the native reference, and -1 marks a destroyed proxy.
 */
public class ProxyObject implements InvocationHandler {

	static {
		System.loadLibrary("luajava");
	}
	
	/**
	 * Created on the thread that loads this class, which needs a Looper. All Lua calls run on that
	 * handler's thread.
	 */
	static Handler handler = new Handler();
	
	private int refs = -1;
	
	/**
	 * Lua numbers arrive as Double and are narrowed to the declared return type, primitive or
	 * boxed. Narrowing truncates: 3.9 becomes 3 for int. A type that Double fits, such as Object
	 * or Number, gets the Double itself. Unmatched types, such as char, return null.
	 */
	public static Number convertLuaNumber(Double data, Class<?> retType) {
		Number num = null;
		
		if (retType.isPrimitive()) {
			if (retType == Integer.TYPE) {
				num = data.intValue();
			} else if (retType == Long.TYPE) {
				num = data.longValue();
			} else if (retType == Float.TYPE) {
				num = data.floatValue();
			} else if (retType == Double.TYPE) {
				num = data;
			} else if (retType == Byte.TYPE) {
				num = data.byteValue();
			} else if (retType == Short.TYPE) {
				num = data.shortValue();
			}
		} else {
			if (retType == Integer.class) {
				num = data.intValue();
			} else if (retType == Long.class) {
				num = data.longValue();
			} else if (retType == Float.class) {
				num = data.floatValue();
			} else if (retType.isAssignableFrom(Double.class)) {
				num = data;
			} else if (retType == Byte.class) {
				num = data.byteValue();
			} else if (retType == Short.class) {
				num = data.shortValue();
			}
		}
		return num;
	}
	
	private static Object castType(Class<?> retType, Object invokeResult) {
		// Cast the type
		if (invokeResult instanceof Double) {
			// Need to return a number
			invokeResult = convertLuaNumber((Double) invokeResult, retType);		
		} else if (retType.equals(Void.class) || retType.equals(Void.TYPE)) {
			// Explicit nil
			invokeResult = null;
		}
		return invokeResult;
	}
	
	private ProxyObject(int refs) {
		this.refs = refs;
	}
	
	@Override
	public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
		new Throwable().printStackTrace();
		final Class<?> retType = method.getReturnType();
		
		// Calls from other threads are posted to the handler's thread and waited for.
    	if (handler.getLooper().getThread().getId() != Thread.currentThread().getId()) {
    		final Object[] ret = new Object[1];
	        final Object   event = new Object();
	        final Throwable[] error = new Throwable[1];
	        final boolean[] done = new boolean[1];
	        
	        // The lock is taken before posting, and wait() releases it. That way notify()
	        // cannot fire before the caller begins waiting.
	        synchronized( event ) {
	            handler.post( new Runnable() {
	            	@Override
	                public void run() {
	            		try {
		            		if (ProxyObject.this.refs == -1) {
		        				error[0] = new Error("LuaJava: Invoking destroyed proxy object");
		        			} else {
	            		
		            			ret[0] = ProxyObject.invokeProxyFunction(
		            					ProxyObject.this.refs,
		            					proxy,
		            					method.getName(),
		            					args
		            				);
		        			}
	            		} catch (Throwable t) {
	            			error[0] = t;
	            		}
	            		synchronized( event ) {
	            			done[0] = true;
	            			event.notify();
	            		}
	                }
	            });
	            
	            // The loop outlasts spurious wakeups until the call has finished.
	            while (!done[0]) {
	            	event.wait();
	            }
	            
	            if (error[0] != null) {
	            	// Errors and exceptions raised on the handler thread are rethrown here on the
	            	// calling thread.
	            	throw error[0];
	            }
	        }
	         
	        return castType(retType, ret[0]);
    	}
    	else
    	{
			if (this.refs == -1) {
				throw new Error("LuaJava: Invoking destroyed proxy object");
			}
    	
			Object invokeResult = ProxyObject.invokeProxyFunction(
					this.refs,
					proxy,
					method.getName(),
					args);
			return castType(retType, invokeResult);
    	}

	}

	/**
	 * Interfaces are resolved through Class.forName, so the names must be fully qualified binary
	 * names.
	 */
	public static Object createProxy(String[] interfaceNames, int ref) throws ClassNotFoundException {
		// Load class
		Class<?>[] classes = new Class<?>[interfaceNames.length];
		
		for (int i = 0; i < interfaceNames.length; i++) {
			classes[i] = Class.forName(interfaceNames[i]);
		}
		
		return Proxy.newProxyInstance(ProxyObject.class.getClassLoader(), classes, new ProxyObject(ref));
	}
	
	/**
	 * Marks the proxy as destroyed and returns the old ref so the caller can release it on the Lua
	 * side. Later calls throw an Error, and a second destroy returns -1.
	 */
	public static int destroyProxy(Object o) {
		ProxyObject proxy = (ProxyObject) Proxy.getInvocationHandler(o);
		int ref = proxy.refs;
		proxy.refs = -1;
		return ref;
	}
	
	private static native Object invokeProxyFunction(int refs, Object proxy, String methodName, Object[] args);

}
