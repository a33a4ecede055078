/*
 * Builds a grid of TextView cells inside the TableLayout it is given: one header row from a string
 * array, then one row per string array in a list. Call anadir_cabecera before anadir_datos or
 * anadir_fila, because the header's length sets how many cells every data row gets. m_row and
 * m_celda are shared scratch fields: nueva_fila and nueva_celda replace them before each row or
 * cell is filled and added. In the link column, text of the form "label#value" is shown as label
 * and made clickable, and a click hands value to m_click.
 */
package nordetix.com.base_datosz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class tabla_dinamica {

    /**
     * m_row and m_celda hold the row and cell being built; getCell also overwrites m_row when it
     * looks up a row.
     */
    TableLayout m_layout;
    TableRow m_row;
    TextView m_celda;
    Context m_contexto;

    int m_fila=0;
    int index=0;
    int m_columna=0;
    /**
     * Fields ending in c (color_textoc, color_fondoc, tamano_letrac) style only header cells, and
     * the rest style data cells.
     */
    int color_texto=0;
    int color_fondo=Color.WHITE;
    /**
     * Data rows alternate backgrounds: row index 0, 2, 4… uses color_fondo and 1, 3, 5… uses
     * color_fondo1.
     */
    int color_fondo1=Color.GREEN;
    int color_textoc=0;
    int color_fondoc=Color.WHITE;
    int tamano_letra=14;
    int tamano_letrac=14;
    /**
     * Margins go to setMargins as pixels: margen_columna left and right, margen_fila top and
     * bottom of every cell.
     */
    int margen_columna=3;
    int margen_fila=5;
    /**
     * With -1 no column index j ever matches, so no cell gets link handling.
     */
    int columna_link=-1;
    boolean flag_multicolor=true;
    boolean flag_negrita_cabecera=false;
    String[] m_cabeceras;
    /**
     * This is the caller's list as passed to anadir_datos; anadir_fila appends to it, and throws
     * NullPointerException if anadir_datos was never called.
     */
    ArrayList<String[]> m_datos;
    /**
     * While null, link cells are still styled blue and italic, but clicking them does nothing.
     */
    metodoozp m_click = null;

    public metodoozp getM_click() {
        return m_click;
    }

    public void setM_click(metodoozp m_click) {
        this.m_click = m_click;
    }

    public int getColumna_link() {
        return columna_link;
    }

    public void setColumna_link(int columna_link) {
        this.columna_link = columna_link;
    }

    public int getMargen_columna() {
        return margen_columna;
    }

    public void setMargen_columna(int margen_columna) {
        this.margen_columna = margen_columna;
    }

    public int getMargen_fila() {
        return margen_fila;
    }

    public void setMargen_fila(int margen_fila) {
        this.margen_fila = margen_fila;
    }

    public int getTamano_letra() {
        return tamano_letra;
    }

    public void setTamano_letra(int tamano_letra) {
        this.tamano_letra = tamano_letra;
    }

    public int getTamano_letrac() {
        return tamano_letrac;
    }

    public void setTamano_letrac(int tamano_letrac) {
        this.tamano_letrac = tamano_letrac;
    }

    public boolean isFlag_negrita_cabecera() {
        return flag_negrita_cabecera;
    }

    public void setFlag_negrita_cabecera(boolean flag_negrita_cabecera) {
        this.flag_negrita_cabecera = flag_negrita_cabecera;
    }

    public tabla_dinamica(TableLayout layout, Context contexto)
    {
        m_layout=layout;
        m_contexto=contexto;
    }

    public int getColor_texto() {
        return color_texto;
    }

    public void setColor_texto(int color_texto) {
        this.color_texto = color_texto;
    }

    public int getColor_fondo() {
        return color_fondo;
    }

    public void setColor_fondo(int color_fondo) {
        this.color_fondo = color_fondo;
    }

    public int getColor_fondo1() {
        return color_fondo1;
    }

    public void setColor_fondo1(int color_fondo1) {
        this.color_fondo1 = color_fondo1;
    }

    public int getColor_textoc() {
        return color_textoc;
    }

    public void setColor_textoc(int color_textoc) {
        this.color_textoc = color_textoc;
    }

    public int getColor_fondoc() {
        return color_fondoc;
    }

    public void setColor_fondoc(int color_fondoc) {
        this.color_fondoc = color_fondoc;
    }

    public boolean isFlag_multicolor() {
        return flag_multicolor;
    }

    public void setFlag_multicolor(boolean flag_multicolor) {
        this.flag_multicolor = flag_multicolor;
    }

    /**
     * Each call appends another header row; earlier rows stay in the layout.
     */
    public void anadir_cabecera(String[] cabeceras)
    {
        m_cabeceras=cabeceras;
        crear_cabecera();
    }

    public void anadir_datos(ArrayList<String[]> datos)
    {
        m_datos=datos;
        crear_datos();
    }

    public void nueva_fila(){
        m_row = new TableRow(m_contexto);
    }

    /**
     * tipo 0 sets the header text size and any other value the data size; setTextSize(float) uses
     * sp units.
     */
    public void nueva_celda(int tipo)
    {
        m_celda = new TextView(m_contexto);
        m_celda.setGravity(Gravity.CENTER);
        if(tipo==0)
            m_celda.setTextSize(tamano_letrac);
        else
            m_celda.setTextSize(tamano_letra);
    }

    /**
     * A new params object for each cell; weight 1 on every cell shares the row's spare width
     * equally among them.
     */
    public TableRow.LayoutParams parametros_fila()
    {
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
        params.setMargins(margen_columna, margen_fila, margen_columna, margen_fila);
        params.weight=1;
        return params;
    }

    public void crear_cabecera()
    {
        nueva_fila();
        for (int j = 0; j < m_cabeceras.length; j++) {
            nueva_celda(0);
            m_celda.setText(m_cabeceras[j]);
            m_celda.setTextColor(color_textoc);
            m_celda.setBackgroundColor(color_fondoc);
            if(flag_negrita_cabecera)
                m_celda.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            m_row.addView(m_celda,parametros_fila());
        }
        // The row joins the table only after all its cells are in it.
        m_layout.addView(m_row);
    }

    public void crear_datos()
    {
        for (int filas = 0; filas < m_datos.size(); filas++) {
            nueva_fila();
            // Cell count follows the header, not the row: with 3 headers, the row {"a"} yields
            // "a", "", "" and extra fields are dropped.
            for (int j = 0; j < m_cabeceras.length; j++) {
                nueva_celda(1);
                String[] temp=m_datos.get(filas);
                String texto="";
                if(j<temp.length)
                    texto=temp[j];
                m_celda.setText(texto);
                if(j==columna_link)
                {
                    // For "Ver#123456", partes[0] "Ver" becomes the text and "123456" the tag;
                    // "Ver#123" or "Ver#NADA" fails the test and keeps the whole text with the
                    // default text color.
                    String[] partes=texto.split("#");
                    if(partes.length>1 && !partes[1].equals("NADA")&& partes[1].length()>5)
                    {
                        m_celda.setText(partes[0]);
                        m_celda.setTag(partes[1]);
                        m_celda.setTextColor(Color.BLUE);
                        m_celda.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                        m_celda.setOnClickListener(
                                new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                       // Nothing runs unless both a handler and a tag exist; the
                                       // tag is passed before ejecutar_proceso is called.
                                       if(m_click!=null)
                                       {
                                           if(v.getTag()!=null)
                                           {
                                               String valor=v.getTag().toString();
                                               m_click.setParametro(valor);
                                               m_click.ejecutar_proceso();
                                           }
                                       }
                                    }
                                }
                        );
                    }
                }
                else
                    m_celda.setTextColor(color_texto);

                m_celda.setBackgroundColor(filas % 2 == 0?color_fondo:color_fondo1);
                m_row.addView(m_celda,parametros_fila());
            }
            m_layout.addView(m_row);
        }
    }

    /**
     * Rows added here get only text and size: no colors, alternating background or link handling.
     */
    public void anadir_fila(String[] dato)
    {
        m_datos.add(dato);
        nueva_fila();
        for(int j=0;j<m_cabeceras.length;j++)
        {
            nueva_celda(1);
            String texto="";
            if(j<dato.length)
                texto=dato[j];
            m_celda.setText(texto);
            m_row.addView(m_celda,parametros_fila());
        }
        m_layout.addView(m_row);
    }

    /**
     * Positions count every child of the layout, so with a header row added first, location 0 is
     * the header and data starts at 1.
     */
    public TableRow getRow(int location) {
        int c = m_layout.getChildCount();
        if(c <=location)
        {
            return null;
        }
        return (TableRow)m_layout.getChildAt(location);
    }

    /**
     * Returns null when row or col is at or beyond the current child count.
     */
    public TextView getCell(int row, int col)
    {
        int c=m_layout.getChildCount();
        if(c<=row)
            return null;
        m_row=getRow(row);
        if(m_row==null)
            return null;
        c=m_row.getChildCount();
        if(c<=col)
            return null;
        return (TextView) m_row.getChildAt(col);
    }
}
