package com.xj.anylogic.dxf;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Caches one renderer per file string as passed in. Two spellings of the same file create two
 * renderers.
 */
public class RendererRegistry {

	private static RendererRegistry instance;	
    private HashMap<String, Renderer> renderers = new HashMap<String, Renderer>();
    
	static final RendererRegistry getInstance() {
		if (instance == null)
			instance = new RendererRegistry();
		return instance;
	}
	
	private RendererRegistry() {
	}

    private static String urlToAbsPath(String url){
        String file;
        try{
			URL file_url = new URL(url);
			// E.g. "a%20b+c" decodes to "a b+c".
			file = URLDecoder.decode(file_url.getFile().replace("+", "%2B"), StandardCharsets.UTF_8); // undo %-escapes; a '+' stays itself
		}catch(MalformedURLException e){
			// Strings that are not URLs, such as plain paths, are resolved as file paths.
			return new File(url).getAbsolutePath();
		}
		return new File(file).getAbsolutePath();
    }
	
	/** 
	 * Возвращает класс, подходящий для визуализации. Если его не было в реестре то создает его для 
	 * файла и возвращает его. Однако создание класса достаточно ресурсоемкая операция, и 
	 * по возможности следует перенести вызов данного метода на ранний этап работы симулятора 
	 * */
	public static Renderer getRendererForFile(String file)
	{
		if(file == null || file.length() == 0)
			return null;

		System.out.println("file=" + file);
		Renderer r = getInstance().renderers.get(file);
		// Invalid renderers are cached too, so a failed parse is not retried until the entry is
		// dropped.
		if (r == null)
		{
			r = new RendererImpl(urlToAbsPath(file));
			getInstance().renderers.put(file, r);
		}
		return r;
    }
	
	/**
	 * Позволяет удалить рендерер для файла с данным именем. 
	 * Уничтожение рендерера позволяет освободить память
	 */
	public static void dropRendererForFile(String file){
        getInstance().renderers.remove(file);
    }
}
